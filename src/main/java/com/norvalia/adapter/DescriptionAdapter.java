/*
 * Binds MenuItem descriptions into rows of a list or spinner. The closed view and the dropdown
 * view both go through createItemView, so they share one layout. The adapter keeps the list passed
 * to the constructor and reads positions straight from it.
 */
package com.norvalia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.R;
import com.norvalia.data.MenuItem;

import java.util.ArrayList;

public class DescriptionAdapter extends ArrayAdapter<MenuItem> {
    /**
     * This is the same list given to the ArrayAdapter constructor, so the base class counts the
     * same elements that getItem and createItemView index.
     */
    ArrayList<MenuItem> items = null;
    private Activity activity;
    int layoutId;

    static class DescriptionHolder {
        TextView desc;
    }

    public DescriptionAdapter(Activity act, int layoutId, ArrayList<MenuItem> data) {
        super(act, layoutId, data);
        this.activity = act;
        this.items = data;
        this.layoutId = layoutId;
    }


    /**
     * Reads the stored list directly, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Inflates a new row from layoutId on each call and writes the item's description into its
     * R.id.desc TextView. A layout without that id makes holder.desc null, and setText then
     * throws.
     */
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        DescriptionHolder holder = null;

            LayoutInflater inf = activity.getLayoutInflater 
();
            rowView = inf.inflate(layoutId, parent, false);

            holder = new DescriptionHolder();
            holder.desc = rowView.findViewById(R.id.desc);

        MenuItem menuItem = items.get(position);
        holder.desc.setText(menuItem.getDescription());

        return rowView;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }
}
