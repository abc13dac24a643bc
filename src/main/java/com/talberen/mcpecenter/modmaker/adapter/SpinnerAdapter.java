package com.talberen.mcpecenter.modmaker.adapter;

import android.app.Activity;

import com.squareup.otto.Subscribe;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;

import java.util.List;

/**
 * The mob spinner: faces from "face/" ("homeItem").
 */
public class SpinnerAdapter extends SpinnerItemsAdapter {

    public SpinnerAdapter(Activity activity, List<ProjectItem> items) {
        super(activity, items);
        // Preset so mob faces show before any kind is posted.
        folder = "face/";
    }

    // Otto looks for @Subscribe only on the registered object's own class.
    @Subscribe
    @Override
    public void getMessage(String kind) {
        super.getMessage(kind);
    }
}
