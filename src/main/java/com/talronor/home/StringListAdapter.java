/*
 * Shows an ArrayList of strings as rows, one string per row, written into the textView2 view of
 * the given layout. Each inflated row keeps a holder in its tag, so recycled rows skip the view
 * lookup.
 */
package com.talronor.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talronor.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {

    Activity activity ;
    int layoutRes;
    /**
     * Held by reference, so the count and the shown text follow the caller's list once the adapter
     * is notified.
     */
    ArrayList<String> items;

    public StringListAdapter(Activity activity, int layoutRes,
                             ArrayList<String> items) {
        super();
        this.activity = activity;
        this.layoutRes= layoutRes;
        this.items= items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        StringItemViewHolder viewHolder;

        if (convertView == null) {
            // Inflating without a parent means the root's layout params from the XML are not
            // applied.
            convertView = inflater.inflate(layoutRes,  null);

            viewHolder = new StringItemViewHolder();

            viewHolder.label = convertView.findViewById(R.id.textView2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StringItemViewHolder) convertView.getTag();
        }

        // position indexes the list directly, so it must be below items.size(), which getCount
        // guarantees for calls from the list.
        viewHolder.label.setText(items.get(position));


        return convertView;
    }

    private class StringItemViewHolder {
        TextView label;
    }
}
