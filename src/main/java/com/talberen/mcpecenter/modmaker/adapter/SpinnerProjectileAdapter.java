package com.talberen.mcpecenter.modmaker.adapter;

import android.app.Activity;

import com.squareup.otto.Subscribe;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;

import java.util.List;

/**
 * The projectile spinner: faces from "projectile/icons/" ("projectile").
 */
public class SpinnerProjectileAdapter extends SpinnerItemsAdapter {

    public SpinnerProjectileAdapter(Activity activity, List<ProjectItem> items) {
        super(activity, items);
        // Preset so projectile icons show before any kind is posted.
        folder = "projectile/icons/";
    }

    // Otto looks for @Subscribe only on the registered object's own class.
    @Subscribe
    @Override
    public void getMessage(String kind) {
        super.getMessage(kind);
    }
}
