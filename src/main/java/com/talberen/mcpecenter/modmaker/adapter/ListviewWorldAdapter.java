/*
 * Fills the platform's two-line row with a world's name and its date, formatted in the device
 * locale's default date-time style.
 */
package com.talberen.mcpecenter.modmaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talberen.mcpecenter.modmaker.model.World;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/** World picker rows: the world's name and its date. */
public class ListviewWorldAdapter extends ArrayAdapter<World> {

    public ListviewWorldAdapter(Activity activity, ArrayList<World> worlds) {
        super(activity, android.R.layout.simple_list_item_2, worlds);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused when given; every row uses the same layout, so text1 and text2
        // are always present.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        World world = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(world.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(DateFormat.getDateTimeInstance().format(new Date(world.getDate())));
        return view;
    }
}
