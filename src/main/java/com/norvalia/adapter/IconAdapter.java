/*
 * Shows drawer items as rows with a title and an icon. Recycled rows are reused through an
 * IconHolder kept in the view's tag. The icon is found by looking up the item's icon name among
 * the app's drawables, and the name decides whether it is set directly or loaded through Picasso.
 */
package com.norvalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.DrawableResources;
import com.norvalia.R;
import com.norvalia.data.DrawerItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class IconAdapter extends ArrayAdapter<DrawerItem> 
{
    ArrayList<DrawerItem> items = null;
    /**
     * Must be an Activity, because getView casts it to reach the layout inflater; any other
     * Context throws ClassCastException there.
     */
    Context context;
    int layoutId;

    static class IconHolder
    {
        TextView title;
        ImageView icon;
    }

    public IconAdapter(Context context, int layoutId, ArrayList<DrawerItem> listItem)
    {
        super(context, layoutId, listItem);
        
        this.layoutId = layoutId;
        this.context = context;
        this.items = listItem;
    }
    
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
    	final View rowView;
    	View view = convertView;
        IconHolder holder = null;

        // A new row is inflated and tagged with its holder once, and recycled rows take the holder
        // back from the tag. This means layoutId must contain R.id.icon and R.id.title.
        if (view == null)
        {
            LayoutInflater inf = ((Activity) context).getLayoutInflater
                    ();
            rowView = inf.inflate(layoutId, parent, false);

            holder = new IconHolder();
            holder.icon = rowView.findViewById(R.id.icon);
            holder.title = rowView.findViewById(R.id.title);

            rowView.setTag(holder);
        } else
        {
            rowView = view;
            holder = (IconHolder) rowView.getTag();
        }

        DrawerItem drawerItem = items.get(position);
        notifyDataSetChanged();
        holder.title.setText(drawerItem.getTitle());
        
		// getIdentifier returns 0 when no drawable matches. The check is a substring test, so
		// "ic_home" and also "topic_x" go to setImageResource. A name like "wallet" is loaded
		// through Picasso with imagenotavailable passed to its request settings, and imagenotavailable
		// itself is loaded when no drawable has that name.
		int imageID = context.getResources().getIdentifier(drawerItem.getIconName(), "drawable", context.getPackageName());
		if (drawerItem.getIconName().contains("ic_"))
		{
			holder.icon.setImageResource(imageID);
		}
		else 
		{
			RequestCreator requestCreator = Picasso.get().load(imageID != 0 ? imageID : DrawableResources.imagenotavailable);
			// fit resizes the image to the ImageView's measured size, so Picasso waits until the
			// view has been laid out.
			requestCreator.fit();
            requestCreator.placeholder(DrawableResources.imagenotavailable);
			requestCreator.error(DrawableResources.imagenotavailable);
	        requestCreator.into(holder.icon);
		}
        return rowView;
    }
}
