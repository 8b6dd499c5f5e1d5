/*
 * Fills the cells of a grid from two parallel arrays, where index i pairs the text in labels with
 * the drawable resource id in iconIds. The cell count comes from labels alone, so iconIds must be
 * at least as long as labels.
 */
package com.talronor.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronor.R;

public class GridMenuAdapter extends BaseAdapter {

    private Context context;

    private final String[] labels;
    private final int[] iconIds;

    public GridMenuAdapter(Context context, String[] labels, int[] iconIds) {
        this.context = context;
        this.iconIds = iconIds;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    TextView title; ImageView icon;
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // A new row is inflated only when the grid has no recycled row to hand over; otherwise the
        // passed row is rebound in place.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.mt_gridview_row, null);
        }

        // look the views up on the row being bound, which may be a recycled one
        title = convertView.findViewById(R.id.gridview_text);
        icon = convertView.findViewById(R.id.gridview_image);

        title.setText(labels[i]);
        // The same index picks from both arrays, so labels[2] and iconIds[2] always end up in the
        // same cell.
        icon.setImageResource(iconIds[i]);

        return convertView;
    }

}
