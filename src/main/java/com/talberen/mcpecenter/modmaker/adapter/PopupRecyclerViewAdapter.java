package com.talberen.mcpecenter.modmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.squareup.otto.Subscribe;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;
import com.talberen.mcpecenter.modmaker.application.Application;
import com.talberen.mcpecenter.modmaker.entity.Data;
import com.talberen.mcpecenter.modmaker.fragment.EditorItemFragment;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The skin picker grid. Cell 0 lets the user pick a PNG of their own through the editor's image
 * chooser; the other cells are the bundled icons. A posted Data means the item editor (paths
 * relative to "items/icon/"); "arrows", "shulker" or "projectile" mean the projectile editor (file
 * names in "projectile/arrows/", "projectile/shulker/" or "projectile/skins/").
 */
public class PopupRecyclerViewAdapter extends RecyclerView.Adapter<PopupRecyclerViewAdapter.ViewHolder> {
    @Inject
    IDataService dataService;
    private Context context;
    private AlertDialog dialog;
    private TextView textView;
    private ArrayList<String> skins;
    /**
     * The adapter starts in item-editor mode until a String kind is posted.
     */
    private String folder = "items/icon/";
    private boolean itemEditor = true;

    public PopupRecyclerViewAdapter(Context context, AlertDialog dialog, TextView textView, ArrayList<String> skins) {
        this.context = context;
        this.dialog = dialog;
        this.textView = textView;
        this.skins = skins;
        ((Application) context.getApplicationContext()).getGeneralComponent().Inject(this);
    }

    @Subscribe
    public void getMessage(Data msg) {
        itemEditor = true;
        folder = "items/icon/";
    }

    @Subscribe
    public void getMessage(String kind) {
        itemEditor = false;
        // "projectile" maps to "projectile/skins/"; any other kind is used as is, so "arrows"
        // gives "projectile/arrows/".
        folder = "projectile/" + (kind.equals("projectile") ? "skins" : kind) + "/";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_skin, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Cell 0 is the chooser tile. Its image is cleared because a recycled holder may still
        // show a skin.
        if (position == 0) {
            holder.imgSkin.setImageDrawable(null);
            holder.txtPng.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePng();
                }
            });
            return;
        }
        // Skin cells are shifted by one for the chooser tile: position 1 shows skins[0].
        final String skin = skins.get(position - 1);
        holder.txtPng.setVisibility(View.GONE);
        AssetImage.show(holder.imgSkin, folder + skin);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(skin);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the skins for the chooser tile, so an empty list still shows one cell.
        return skins.size() + 1;
    }

    /**
     * Shows the file name and stores the path on the open editor: the item editor's iconChoose
     * decides the field ("armor/helmet/x.png" and the like), the projectile editor keeps the file
     * name.
     */
    private void choose(String skin) {
        // Only the last path segment is shown: "armor/helmet/x.png" shows "x.png".
        String[] parts = skin.split("/");
        textView.setText(parts[parts.length - 1]);
        if (itemEditor) {
            EditorItemFragment fragment = dataService.getEditorItemFragment();
            // Every case except the four armor pieces stores the path in skinChoose.
            switch (fragment.iconChoose) {
                case "Helmet":
                    fragment.txtHelmetUrl = skin;
                    break;
                case "Plate":
                    fragment.txtPlateUrl = skin;
                    break;
                case "Legging":
                    fragment.txtLeggingUrl = skin;
                    break;
                case "Boot":
                    fragment.txtBootUrl = skin;
                    break;
                default:
                    fragment.skinChoose = skin;
                    break;
            }
        } else {
            dataService.getEditorProjectileFragment().skinChoose = skin;
        }
        // Closes only after the path is stored on the editor.
        dialog.dismiss();
    }

    /**
     * Starts the pick on the open editor: its onActivityResult rebuilds the chooser with itself as
     * listener, and its onImageChosen takes the result and closes the dialog once a PNG is chosen.
     */
    private void choosePng() {
        Fragment fragment = itemEditor ? dataService.getEditorItemFragment() : dataService.getEditorProjectileFragment();
        try {
            new ImageChooserManager(fragment, 291, true).choose();
        } catch (Exception e) {
            // A chooser that fails to start is only logged, and the dialog stays open.
            e.printStackTrace();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSkin;
        TextView txtPng;

        ViewHolder(View itemView) {
            super(itemView);
            imgSkin = itemView.findViewById(R.id.imgSkin);
            txtPng = itemView.findViewById(R.id.txtPng);
        }
    }
}
