/*
 * Spinner adapter that shows StateItem names. The closed view and the dropdown view share
 * createItemView. Each call inflates a fresh row with the system LayoutInflater taken from
 * getContext, so no Activity is needed.
 */
package com.norvalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.R;
import com.norvalia.model.StateItem;

import java.util.ArrayList;

public class TextAdapter extends ArrayAdapter<StateItem> {
    /**
     * This is the same list passed to the ArrayAdapter constructor, so the base count matches the
     * positions indexed here.
     */
    private ArrayList<StateItem> items_list;
    private int layoutId;

    static class TextHolder {
        TextView desc;
    }

    public TextAdapter(Context context, int layoutId, ArrayList<StateItem> listItem) {
        super(context, layoutId, listItem);
        this.items_list = listItem;
        this.layoutId = layoutId;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * Builds a new row on every call and fills the R.id.desc TextView with the item's name. A
     * position outside the list throws IndexOutOfBoundsException.
     */
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        TextHolder holder = null;
        LayoutInflater inf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inf.inflate(layoutId, parent, false);

        holder = new TextHolder();
        holder.desc = rowView.findViewById(R.id.desc);

        StateItem stateItem = items_list.get(position);

        holder.desc.setText(stateItem.getName());

        return rowView;
    }
}
