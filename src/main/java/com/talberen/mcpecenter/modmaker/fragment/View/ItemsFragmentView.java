/*
 * Looks up the five views of fragment_items once in the constructor and exposes them as public
 * fields, so the fragment does not repeat findViewById. Any id missing from the inflated view
 * leaves its field null.
 */
package com.talberen.mcpecenter.modmaker.fragment.View;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.talberen.mcpecenter.modmaker.R;

/**
 * The views of fragment_items.
 */
public class ItemsFragmentView {
    public Spinner spCategory, spItems;
    public ListView lvItems;
    public Button btnOk;
    public LinearLayout lnCategory;

    public ItemsFragmentView(View v) {
        spCategory = v.findViewById(R.id.spCategory);
        spItems = v.findViewById(R.id.spItems);
        lvItems = v.findViewById(R.id.lvItems);
        btnOk = v.findViewById(R.id.btnOk);
        lnCategory = v.findViewById(R.id.lnCategory);
    }
}
