/*
 * Renders MenuItem2 rows from an array, setting each row's title and picking its icon from a
 * drawable looked up by the item's imageName. Names containing "ic_" are set directly on the
 * ImageView. Any other name is loaded through Picasso, which fits the image and falls back to a
 * placeholder.
 */
package com.talronor.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronor.R;
import com.talronor.model.MenuItem2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ReportListAdapter extends ArrayAdapter<MenuItem2> {
    Context context;
    int layoutRes;
    MenuItem2[] items = null;

    public ReportListAdapter(Context context, int layoutResource,
                             MenuItem2[] input) {
        super(context, layoutResource, input);
        layoutRes = layoutResource;
        this.context = context;
        this.items = input;
    }

    /**
     * Inflating a row also creates a holder and stores it as the row's tag; a recycled row reuses
     * that tag instead of searching for its views again.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View row = v;
        ReportItemViewHolder reportItemViewHolder;

        if (row == null) {
            // The inflater comes from the context cast to Activity, so this adapter must be built
            // with an Activity.
            row = ((Activity) context).getLayoutInflater().inflate(
                    layoutRes, parent, false);

            reportItemViewHolder = new ReportItemViewHolder();
            reportItemViewHolder.icon = row.findViewById(R.id.imgIcon);
            reportItemViewHolder.title = row.findViewById(R.id.txtTitle);

            row.setTag(reportItemViewHolder);
        } else {
            reportItemViewHolder = (ReportItemViewHolder) row.getTag();
        }
        MenuItem2 new_menu = items[position];
        reportItemViewHolder.title.setText(new_menu.title);
        // getIdentifier returns 0 when no drawable has that name. For example, "complaint"
        // resolves to that drawable's id, and since it lacks "ic_" it goes through Picasso.
        int resID = context.getResources().getIdentifier(new_menu.imageName, "drawable", context.getPackageName());
        if (new_menu.imageName.contains("ic_")) {
            reportItemViewHolder.icon.setImageResource(resID);
        }
        else
        {
            RequestCreator request = Picasso.get().load(resID);
            request.fit();
            // The imagenotavailable drawable is shown while loading and again if the load fails.
            request.placeholder(R.drawable.imagenotavailable);
            request.error(R.drawable.imagenotavailable);
            request.into(reportItemViewHolder.icon);
        }
        return row;

    }

    static class ReportItemViewHolder {
        ImageView icon;
        TextView title;
    }
}
