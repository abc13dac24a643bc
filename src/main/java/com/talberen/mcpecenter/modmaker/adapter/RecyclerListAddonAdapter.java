/*
 * Shows uploaded add-ons as rows of icon, name and author, with Glide loading each icon from its
 * URL. The list belongs to the caller. addDataSource and clearDataSource change it and notify the
 * RecyclerView in the same step, so rows and data stay in step. A tap builds a
 * ShowcaseDetailFragment, hands it the item over the app's Otto bus, and swaps it into
 * frame_container on the back stack.
 */
package com.talberen.mcpecenter.modmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.application.Application;
import com.talberen.mcpecenter.modmaker.entity.UploadItem;
import com.talberen.mcpecenter.modmaker.fragment.ShowcaseDetailFragment;

import java.util.ArrayList;

/** Showcase rows (icon, name, author); a tap opens the add-on's detail. */
public class RecyclerListAddonAdapter extends RecyclerView.Adapter<RecyclerListAddonAdapter.ViewHolder> {

    private final Context context;
    /**
     * Shared with the caller; changes made outside the two data-source methods need their own
     * notify call.
     */
    private final ArrayList<UploadItem> uploadItems;

    public RecyclerListAddonAdapter(Context context, ArrayList<UploadItem> uploadItems) {
        this.context = context;
        this.uploadItems = uploadItems;
    }

    public void addDataSource(UploadItem uploadItem) {
        uploadItems.add(uploadItem);
        // The new item is last, so its index is size minus one; adding to an empty list reports
        // index 0.
        notifyItemInserted(uploadItems.size() - 1);
    }

    public void clearDataSource() {
        uploadItems.clear();
        // A full refresh, as every row goes at once.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_showcase_addon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final UploadItem uploadItem = uploadItems.get(position);
        holder.txtAddonName.setText(uploadItem.getAddonName());
        holder.txtAddonAuthor.setText(uploadItem.getAuthorName());
        // The launcher icon shows while loading, and fitCenter scales the image to fit the view
        // without cropping.
        Glide.with(context)
                .load(uploadItem.getPackIconUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_launcher)
                        .fitCenter()).into(holder.imgAddonIcon);
        // The tap handler casts the context to FragmentActivity, so the adapter must be built with
        // one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail reads its item from the bus event, so it is registered only for the post.
                ShowcaseDetailFragment fragment = new ShowcaseDetailFragment();
                Application.getBus().register(fragment);
                // Otto delivers to subscribers on this thread before post returns, which is why
                // unregistering right after still leaves the fragment holding the item.
                Application.getBus().post(uploadItem);
                Application.getBus().unregister(fragment);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, fragment)
                        .addToBackStack("TAG_SHOWCASE_DETAIL_FRAGMENT")
                        .commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return uploadItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgAddonIcon;
        final TextView txtAddonName;
        final TextView txtAddonAuthor;

        ViewHolder(View view) {
            super(view);
            imgAddonIcon = view.findViewById(R.id.imgAddonIcon);
            txtAddonName = view.findViewById(R.id.txtAddonName);
            txtAddonAuthor = view.findViewById(R.id.txtAddonAuthor);
        }
    }
}
