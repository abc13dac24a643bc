package com.talberen.mcpecenter.modmaker.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Checkable rows for a GridView in CHOICE_MODE_MULTIPLE; the grid keeps the checked state.
 */
public class TypeFamilyAdapter extends ArrayAdapter<String> {

    public TypeFamilyAdapter(List<String> names, Activity activity) {
        // Check marks come from the GridView's choice state, since this adapter keeps none.
        super(activity, android.R.layout.simple_list_item_multiple_choice, names);
    }
}
