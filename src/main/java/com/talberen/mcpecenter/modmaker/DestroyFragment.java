package com.talberen.mcpecenter.modmaker;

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
 * Drop picker of CustomItemFragment. The pick is left in the static item, carrying the id of the
 * destroy button that opened this screen and its drop line for destroyBlock or deathHook.
 */
public class DestroyFragment extends Fragment {
    /**
     * CustomItemFragment reads this after the pop. It stays null when the user backs out.
     */
    public static Item item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        ((TextView) view.findViewById(R.id.txtListTitle)).setText("Choose a drop");
        // Cleared so that leaving without a pick adds nothing.
        item = null;
        // loadItems returns fresh objects, so setting btnId and dropJs here touches no other list.
        final ArrayList<Item> items = ItemFragment.loadItems(getContext());
        GridView gvItems = view.findViewById(R.id.gvItems);
        gvItems.setAdapter(new ListViewAdapter(getContext(), items));
        gvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Item drop = items.get(position);
                // This records which destroy button opened the picker.
                drop.setBtnId(CustomItemFragment.btnDestroy.getId());
                // The mob drop spawns at the victim's position with two tabs. The block drop uses
                // x, y, z with one tab. Id 5 gives "\tLevel.dropItem(x, y, z, 0, 5, 1, 0);\n".
                if (drop.getBtnId() == R.id.btnMobDestroy) {
                    drop.setDropJs("\t\tLevel.dropItem(Entity.getX(victim), Entity.getY(victim), Entity.getZ(victim), 0, "
                            + drop.getSelectedId() + ", 1, 0);\n");
                } else {
                    drop.setDropJs("\tLevel.dropItem(x, y, z, 0, " + drop.getSelectedId() + ", 1, 0);\n");
                }
                // It is set before the pop so the returning screen sees it.
                item = drop;
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
