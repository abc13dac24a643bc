package com.talberen.mcpecenter.modmaker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;

import java.util.List;

/**
 * Spinner rows of face icon and name. The posted kind names the asset folder of the faces; with
 * no post the list is a category list, whose icons are in "category/".
 */
public class SpinnerItemsAdapter extends BaseAdapter {
    private Activity activity;
    private List<ProjectItem> items;
    /**
     * Package-private so subclasses can preset their folder in the constructor.
     */
    String folder = "category/";

    public SpinnerItemsAdapter(Activity activity, List<ProjectItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * "armor", "food", "weapon", "block": items/<kind>/; "homeItem": face/ (mobs);
     * "projectile": projectile/icons/.
     */
    @Subscribe
    public void getMessage(String kind) {
        // kind must not be null: a switch on a null String throws.
        switch (kind) {
            case "homeItem":
                folder = "face/";
                break;
            case "projectile":
                folder = "projectile/icons/";
                break;
            default:
                // Any other kind names its own folder, so "armor" gives "items/armor/".
                folder = "items/" + kind + "/";
                break;
        }
        // Rows bind again so every icon uses the new folder.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_spinner, parent, false);
        }
        ProjectItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(item.getFileName());
        // getFace is a file name relative to the current folder.
        AssetImage.show((ImageView) convertView.findViewById(R.id.imgFace), folder + item.getFace());
        return convertView;
    }
}
