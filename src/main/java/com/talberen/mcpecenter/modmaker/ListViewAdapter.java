/*
 * Binds an Item list to grid cells. The cell view is reused when the GridView offers one, and its
 * name and image are set again on every call.
 */
package com.talberen.mcpecenter.modmaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberen.mcpecenter.modmaker.adapter.AssetImage;
import com.talberen.mcpecenter.modmaker.model.Item;

import java.util.ArrayList;

/**
 * Grid cells of item image and name: the recipe's craft list and the pickers. The image is the
 * asset folder + textureUrl + ".png", folder "item/" unless given.
 */
public class ListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Item> items;
    /**
     * The three-argument constructor replaces this folder, as the texture picker does with its own
     * folder.
     */
    private String folder = "item/";

    public ListViewAdapter(Context context, ArrayList<Item> items) {
        this.context = context;
        this.items = items;
    }

    public ListViewAdapter(Context context, ArrayList<Item> items, String folder) {
        this(context, items);
        this.folder = folder;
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
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when there is no recycled cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_cell, parent, false);
        }
        Item item = items.get(position);
        ((TextView) convertView.findViewById(R.id.txtItemName)).setText(item.getName());
        // Example: folder "item/" and texture "apple" give the asset path "item/apple.png".
        AssetImage.show((ImageView) convertView.findViewById(R.id.imgItem), folder + item.getTextureUrl() + ".png");
        return convertView;
    }
}
