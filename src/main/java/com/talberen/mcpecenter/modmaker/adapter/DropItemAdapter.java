/*
 * Lists Item objects as rows showing a name and an asset texture, each with a remove button. The
 * adapter holds the caller's list by reference, so a removal changes that same list. After
 * removing a row it redraws, then asks CustomItemFragment.justifyListView to resize the list view
 * that it finds by id in the activity, so that view must be on screen at click time.
 */
package com.talberen.mcpecenter.modmaker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talberen.mcpecenter.modmaker.CustomItemFragment;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.model.Item;

import java.util.List;

/**
 * The drops picked for a custom block or mob. Remove drops a row and resizes the list whose view
 * id is listViewId.
 */
public class DropItemAdapter extends BaseAdapter {
    private Activity activity;
    private List<Item> items;
    /**
     * Resource id of the list view to resize; it is looked up on each click rather than held as a
     * view.
     */
    private int listViewId;

    public DropItemAdapter(Activity activity, List<Item> items, int listViewId) {
        this.activity = activity;
        this.items = items;
        this.listViewId = listViewId;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_drop, parent, false);
        }
        Item item = items.get(position);
        ((TextView) convertView.findViewById(R.id.txtItemName)).setText(item.getName());
        // Texture names are relative: a texture "sword" loads "item/sword.png", and a missing file
        // leaves the image blank.
        AssetImage.show((ImageView) convertView.findViewById(R.id.imgItem), "item/" + item.getTextureUrl() + ".png");
        convertView.findViewById(R.id.btnRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is valid here because notifyDataSetChanged
                // makes the list ask for its rows again with fresh positions.
                items.remove(position);
                notifyDataSetChanged();
                CustomItemFragment.justifyListView(activity, (ListView) activity.findViewById(listViewId), items);
            }
        });
        return convertView;
    }
}
