/*
 * Shows the item list from loadItems in a grid. A click passes the chosen item back to the recipe
 * screen through RecipeFragment's statics, then pops this screen. The arguments must contain
 * "Craft" or "imgId"; "Craft" is checked first.
 */
package com.talberen.mcpecenter.modmaker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talberen.mcpecenter.modmaker.model.Item;

import java.util.ArrayList;

/**
 * The recipe's item picker. With "imgId" the pick fills that slot (RecipeFragment.item and
 * displayItemImage); with "Craft" it is added to the craft list.
 */
public class ItemFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        ((TextView) view.findViewById(R.id.txtListTitle)).setText("Choose an item");
        final ArrayList<Item> items = loadItems(getContext());
        GridView gvItems = view.findViewById(R.id.gvItems);
        gvItems.setAdapter(new ListViewAdapter(getContext(), items));
        gvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Item item = items.get(position);
                Bundle bundle = getArguments();
                // A missing "imgId" reads as 0 through getInt.
                if (bundle.containsKey("Craft")) {
                    RecipeFragment.itemList.add(item);
                    RecipeFragment.adapter.notifyDataSetChanged();
                } else {
                    // The item records which slot asked for it before it is handed over.
                    item.setBtnId(bundle.getInt("imgId"));
                    RecipeFragment.item = item;
                    RecipeFragment.displayItemImage();
                }
                // Popping returns to the screen that pushed the picker.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }

    /**
     * The vanilla items of R.array.custom_recipe_items, each "id,name,texture"; the texture is
     * assets item/<texture>.png. Fresh objects on every call.
     */
    static ArrayList<Item> loadItems(Context context) {
        // Called by this picker and by DestroyFragment. Because each call builds new objects, a
        // picked item can be changed without touching other lists.
        ArrayList<Item> items = new ArrayList<>();
        for (String line : context.getResources().getStringArray(R.array.custom_recipe_items)) {
            // Example: the line "7,Name,tex" gives id 7, name Name and texture tex. A line with
            // fewer than three fields throws, and extra fields are ignored.
            String[] parts = line.split(",");
            items.add(new Item(Integer.parseInt(parts[0]), parts[1], parts[2]));
        }
        return items;
    }
}
