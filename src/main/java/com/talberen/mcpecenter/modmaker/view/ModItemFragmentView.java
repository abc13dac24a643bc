/*
 * Looks up the category spinner, the item spinner and the edit button once in an inflated view,
 * and keeps them in public fields for callers to read.
 */
package com.talberen.mcpecenter.modmaker.view;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.talberen.mcpecenter.modmaker.R;

/**
 * The views of fragment_mod_item.
 */
public class ModItemFragmentView {
    public Spinner spCategory, spItem;
    public Button btnEdit;

    public ModItemFragmentView(View view) {
        spCategory = view.findViewById(R.id.spCategory);
        spItem = view.findViewById(R.id.spItem);
        btnEdit = view.findViewById(R.id.btnEdit);
    }
}
