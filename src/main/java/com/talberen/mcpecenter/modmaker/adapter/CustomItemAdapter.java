/*
 * Binds each string map of the list to the platform's two-line row, with its name value on top and
 * its type value below.
 */
package com.talberen.mcpecenter.modmaker.adapter;

import android.app.Activity;
import android.widget.SimpleAdapter;

import com.talberen.mcpecenter.modmaker.CustomItemFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the custom items saved by CustomItemFragment (MainActivity.itemList): name over type.
 */
public class CustomItemAdapter extends SimpleAdapter {

    public CustomItemAdapter(Activity activity, ArrayList<HashMap<String, String>> itemList) {
        // Keys and view ids pair by index, and a map that lacks one of the keys shows an empty
        // line there.
        super(activity, itemList, android.R.layout.simple_list_item_2,
                new String[]{CustomItemFragment.KEY_NAME, CustomItemFragment.KEY_TYPE},
                new int[]{android.R.id.text1, android.R.id.text2});
    }
}
