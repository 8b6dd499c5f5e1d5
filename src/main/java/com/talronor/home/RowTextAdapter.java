/*
 * Base adapter for rows with several TextViews. The subclass turns an item into an array of
 * strings, and getView writes string i into the view whose id is viewIds[i]. The layout is
 * inflated only when no recycled row is passed in.
 */
package com.talronor.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List rows whose TextViews, named by viewIds, show the texts the subclass gives for an item, in
 * the same order.
 */
abstract class RowTextAdapter<T> extends ArrayAdapter<T> {

    private final int layoutRes;
    private final int[] viewIds;

    RowTextAdapter(Context context, int layoutRes, List<T> items, int... viewIds) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
        this.viewIds = viewIds;
    }

    abstract String[] texts(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView relies on every row coming from the same layoutRes, so the same view
        // ids exist in it.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        String[] texts = texts(getItem(position));
        // texts must return at least as many strings as there are view ids, in the same order.
        for (int i = 0; i < viewIds.length; i++) {
            ((TextView) row.findViewById(viewIds[i])).setText(texts[i]);
        }
        return row;
    }
}
