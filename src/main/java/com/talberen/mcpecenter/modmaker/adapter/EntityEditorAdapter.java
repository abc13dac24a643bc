/*
 * Shows the project's items as rows of icon, name and remove control. Dagger fills the shared data
 * service at construction. A remove click passes the item to that service's add-on listener when
 * one is set. facePath picks the icon path from the item's category or, when that is null, from
 * the last kind posted to getMessage, which arrives only while the adapter is registered on the
 * bus.
 */
package com.talberen.mcpecenter.modmaker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;
import com.talberen.mcpecenter.modmaker.application.Application;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;

import java.util.List;

import javax.inject.Inject;

/**
 * The project's items: face icon, name and a remove control that hands the item to the
 * AddonCreateListener's onRemove.
 */
public class EntityEditorAdapter extends BaseAdapter {
    @Inject
    IDataService dataService;
    private Activity activity;
    private List<ProjectItem> items;
    /**
     * Last kind received from the bus; it is null until a post arrives and is consulted only for
     * items without a category.
     */
    private String kind;

    public EntityEditorAdapter(Activity activity, List<ProjectItem> items) {
        this.activity = activity;
        this.items = items;
        ((Application) activity.getApplication()).getGeneralComponent().Inject(this);
    }

    /**
     * "ITEMS": the list holds item-editor items; it stands for the category of items that carry
     * none.
     */
    @Subscribe
    public void getMessage(String kind) {
        this.kind = kind;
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
            convertView = activity.getLayoutInflater().inflate(R.layout.item_entity_editor, parent, false);
        }
        final ProjectItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(item.getFileName());
        AssetImage.show((ImageView) convertView.findViewById(R.id.imgIcon), facePath(item));
        convertView.findViewById(R.id.imgRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row stays in this adapter's list; nothing here removes it or calls
                // notifyDataSetChanged.
                if (dataService.getAddonCreateListener() != null)
                    dataService.getAddonCreateListener().onRemove(item);
            }
        });
        return convertView;
    }

    /**
     * Projectiles (SKILL) have faces from "projectile/icons/", mobs (MOB) from "face/"; items by
     * msg number: 0 weapon, 1 armor, 2 food, 3 TNT ("tnt_side.png", a category icon), 4 block.
     */
    private String facePath(ProjectItem item) {
        // The item's own category wins over the posted kind; for example, a null category with
        // kind "MOB" gives "face/" plus the face.
        String category = item.getCategory() != null ? item.getCategory() : kind;
        if ("SKILL".equals(category)) {
            return "projectile/icons/" + item.getFace();
        }
        if ("MOB".equals(category)) {
            return "face/" + item.getFace();
        }
        // Any other category, including null when no kind was posted, falls through to the msg
        // number. Number 2 with face "apple.png" gives "items/food/apple.png", and an unlisted
        // number such as 7 gives the weapon folder.
        switch (item.getMsg().getNum()) {
            case 1:
                return "items/armor/" + item.getFace();
            case 2:
                return "items/food/" + item.getFace();
            case 3:
                return "category/" + item.getFace();
            case 4:
                return "items/block/" + item.getFace();
            default:
                return "items/weapon/" + item.getFace();
        }
    }
}
