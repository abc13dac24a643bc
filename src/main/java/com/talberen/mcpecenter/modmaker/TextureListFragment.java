/*
 * Builds a texture picker from the asset folder named by the "texture_type" argument. It lists the
 * PNGs there, shows them through ListViewAdapter with that folder as prefix, and on a click writes
 * the choice into CustomItemFragment's statics and pops back. The thumb/ listing is read once, up
 * front, and is used only to decide whether a thumbnail path is set.
 */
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the bundled textures of assets textures/<texture_type lower-cased>/ and hands the pick to
 * CustomItemFragment: the asset path without ".png" as mItemTextureURL, the same name under thumb/
 * as mItemThumbURL when there is one, and for MOB_TEXTURE the name as mob type.
 */
public class TextureListFragment extends Fragment {
    /**
     * Every pick made here sets this to false.
     */
    public static boolean useExternalTexture = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        final String textureType = getArguments().getString("texture_type");
        // Example: "MOB_TEXTURE" gives the folder "textures/mob_texture/".
        final String folder = "textures/" + textureType.toLowerCase() + "/";
        ((TextView) view.findViewById(R.id.txtListTitle)).setText("Choose a texture");
        String[] files = {};
        List<String> thumbs = new ArrayList<>();
        try {
            // AssetManager.list takes the folder without its trailing slash.
            files = getContext().getAssets().list(folder.substring(0, folder.length() - 1));
            thumbs = Arrays.asList(getContext().getAssets().list(folder + "thumb"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        final ArrayList<Item> items = new ArrayList<>();
        for (String file : files) {
            // A listing may also name the files of the thumb/ sub-folder ("thumb/cow.png").
            if (file.endsWith(".png") && !file.contains("/")) {
                // Id is 0, and the base name serves as both the display name and the texture, e.g.
                // "cow.png" becomes "cow".
                items.add(new Item(0, file.replace(".png", ""), file.replace(".png", "")));
            }
        }
        // An effectively final copy, so the click listener can capture it.
        final List<String> thumbList = thumbs;
        GridView gvItems = view.findViewById(R.id.gvItems);
        gvItems.setAdapter(new ListViewAdapter(getContext(), items, folder));
        gvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String name = items.get(position).getTextureUrl();
                CustomItemFragment.mItemTextureURL = folder + name;
                // Example: "cow", with thumb/cow.png present, gives
                // "textures/mob_texture/thumb/cow"; without that file the value is an empty
                // string.
                CustomItemFragment.mItemThumbURL = thumbList.contains(name + ".png") ? folder + "thumb/" + name : "";
                if (textureType.equals("MOB_TEXTURE")) {
                    // Only mob textures also set the item type, using the texture's base name.
                    CustomItemFragment.mItemType = name;
                }
                useExternalTexture = false;
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
