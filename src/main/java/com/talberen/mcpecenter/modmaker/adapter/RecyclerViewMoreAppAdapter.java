/*
 * Shows a grid of apps, each tile an icon and a name, and a tap opens that app's store page. An
 * entry whose name is "more_app" becomes a special tile with a stock icon, and tapping it opens a
 * dialog listing every app in HomeFragment.allAppList. openStore picks the Amazon or Google Play
 * route from AppConfig.mIsAmazonDevice, so regular tiles and the dialog share one store path.
 */
package com.talberen.mcpecenter.modmaker.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talberen.mcpecenter.modmaker.HomeFragment;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.common.AppConfig;
import com.talberen.mcpecenter.modmaker.model.App;
import com.talberen.mcpecenter.modmaker.utils.Utils;

import java.util.ArrayList;

/**
 * The home screen's more-apps grid. A tap on an app opens its store page; the "more_app" tile
 * lists every app of HomeFragment.allAppList.
 */
public class RecyclerViewMoreAppAdapter extends RecyclerView.Adapter<RecyclerViewMoreAppAdapter.ViewHolder> {
    /**
     * Marker name: the entry carrying it is drawn as the More apps tile instead of a real app.
     */
    private static final String MORE_APP = "more_app";
    private Activity activity;
    private ArrayList<App> apps;

    public RecyclerViewMoreAppAdapter(Activity activity, ArrayList<App> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions map one-to-one onto the list, and the More apps tile is just an entry in it,
        // so it appears wherever the caller places it.
        final App app = apps.get(position);
        if (MORE_APP.equals(app.getName())) {
            holder.txtName.setText("More apps");
            // Cancels any Glide load still bound to this recycled view, so a late icon from its
            // previous app cannot replace the stock icon.
            Glide.with(holder.itemView).clear(holder.imgIcon);
            holder.imgIcon.setImageResource(android.R.drawable.ic_menu_more);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAllApps();
                }
            });
        } else {
            holder.txtName.setText(app.getName());
            // The default app icon shows until the remote icon arrives.
            Glide.with(holder.itemView).load(app.getIcon())
                    .placeholder(android.R.drawable.sym_def_app_icon)
                    .into(holder.imgIcon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStore(app.getPackageName());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    private void openStore(String packageName) {
        if (AppConfig.mIsAmazonDevice) {
            Utils.openAmazonStore(activity, packageName);
        } else {
            Utils.openGooglePlay(activity, packageName);
        }
    }

    private void showAllApps() {
        // Names are copied in list order so the dialog's which value maps back to the same entry;
        // tapping the third name opens allAppList.get(2).
        String[] names = new String[HomeFragment.allAppList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = HomeFragment.allAppList.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle("More apps")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore(HomeFragment.allAppList.get(which).getPackageName());
                    }
                })
                .show();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtName = itemView.findViewById(R.id.txtName);
        }
    }
}
