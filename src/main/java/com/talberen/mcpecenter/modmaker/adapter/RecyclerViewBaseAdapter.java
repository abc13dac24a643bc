/*
 * Binds an array of strings to a RecyclerView as one label row per entry, inflated through the
 * activity's layout inflater.
 */
package com.talberen.mcpecenter.modmaker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talberen.mcpecenter.modmaker.R;

/**
 * The food's effects as a row of labels.
 */
public class RecyclerViewBaseAdapter extends RecyclerView.Adapter<RecyclerViewBaseAdapter.ViewHolder> {
    private Activity activity;
    /**
     * The item count is this array's length, so an empty array shows no rows; entries the caller
     * changes later appear only after a notify call.
     */
    private String[] names;

    public RecyclerViewBaseAdapter(Activity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to length minus one and is used directly as the array index.
        holder.txtEffect.setText(names[position]);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtEffect;

        ViewHolder(View itemView) {
            super(itemView);
            txtEffect = itemView.findViewById(R.id.txtEffect);
        }
    }
}
