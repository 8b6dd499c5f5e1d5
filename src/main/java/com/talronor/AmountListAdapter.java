/*
 * Shows a list of AmountItem rows, each with an amount and a description. A row is inflated once
 * from the layout given to the constructor, and its two TextViews are cached in a ViewHolder kept
 * as the row's tag. Recycled rows reuse that holder, so only the text is set again. Items are read
 * from the same list that is handed to the superclass.
 */
package com.talronor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AmountListAdapter extends ArrayAdapter<AmountItem> {

    Context context;
    ArrayList<AmountItem> items = null;
    ViewHolder holder = null;
    int layoutResId;

    public AmountListAdapter(Context context, int layoutResourceId,ArrayList<AmountItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    /**
     * Reads straight from the list given to the constructor, so the position must be within 0 to
     * size minus one.
     */
    public AmountItem getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View row = convertView;

        if (row == null) {

            // The cast needs the adapter to be built with an Activity as its context; any other
            // Context throws ClassCastException when the first row is inflated.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();

            row = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder();

            holder.amountView = row.findViewById(R.id.amount);
            holder.descriptionView = row.findViewById(R.id.description);

            // Storing the holder as the tag lets the else branch below skip findViewById for
            // recycled rows.
            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) row.getTag();
        }

        AmountItem pm = items.get(position);

        // Prefixes the amount with the rupee sign and a space, so an amount of 250 shows as "₹
        // 250".
        holder.amountView.setText("\u20B9 " + pm.getAmount());
        holder.descriptionView.setText(pm.getDescription());

        return row;
    }

    public static class ViewHolder {
        TextView amountView;
        TextView descriptionView;
    }
}
