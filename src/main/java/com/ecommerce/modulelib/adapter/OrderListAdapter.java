/*
 * Fills each list row with one ProductItem's order details, from order id and date through prices,
 * quantity, discount and status. getView inflates the row layout only when no recycled row is
 * given, keeps the nine TextViews in an OrderViewHolder stored as the row's tag, and reuses them
 * on later calls. The status text also picks its text colour.
 */
package com.ecommerce.modulelib.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ecommerce.modulelib.R;
import com.ecommerce.modulelib.model.ProductItem;

import java.util.ArrayList;

public class OrderListAdapter extends ArrayAdapter<ProductItem> {
	  Context context;
	  /**
	   * getView indexes this reference directly rather than calling getItem, so it relies on it
	   * being the same list handed to the superclass.
	   */
	  ArrayList<ProductItem> items;
	  int layoutResID;

	  public OrderListAdapter(Context context, int layoutResourceId, ArrayList<ProductItem> data1) {
	        super(context, layoutResourceId, data1);
	        layoutResID = layoutResourceId;
	        this.context = context;
	        this.items = data1;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        OrderViewHolder holder = null;

	        if (row == null) {
	            // The cast requires the adapter to be built with an Activity context; any other
	            // Context throws ClassCastException here.
	            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	            row = inflater.inflate(layoutResID, parent, false);
	            holder = new OrderViewHolder();
	            holder.orderIdView = row.findViewById(R.id.orderID);
	            holder.orderDateView = row.findViewById(R.id.orderDate);
	            holder.productNameView = row.findViewById(R.id.productName);
	            holder.productMrpView = row.findViewById(R.id.productMRP);
	            holder.shipChargeView = row.findViewById(R.id.shipCharge);
	            holder.quantityView = row.findViewById(R.id.productQuantity);
	            holder.totalAmountView = row.findViewById(R.id.totalAmount);
	            holder.discountView = row.findViewById(R.id.prodDiscount);
	            holder.statusView = row.findViewById(R.id.prodStatus);
	            // Keeping the holder as the tag lets a recycled row skip all nine findViewById
	            // lookups.
	            row.setTag(holder);
	        } else {
	            holder = (OrderViewHolder) row.getTag();
	        }

	        ProductItem item = items.get(position);
	        holder.orderIdView.setText(item.getOrderId());
	        holder.orderDateView.setText(item.getOrderDate());
	        holder.productNameView.setText(item.getProductName());
	        holder.productMrpView.setText(item.getMrp());
	        holder.shipChargeView.setText(item.getShippingCharge());
	        holder.quantityView.setText(item.getQuantity());
	        holder.totalAmountView.setText(item.getTotalAmount());
	        holder.discountView.setText(item.getDiscount());
	        holder.statusView.setText(item.getStatus());
	        
	        // Matching ignores case, so "pending" and "PENDING" both turn blue; getStatus must not
	        // return null, since equalsIgnoreCase is called on it.
	        if(item.getStatus().equalsIgnoreCase("PENDING")){
	        	holder.statusView.setTextColor(Color.BLUE);
	        }
	        else if(item.getStatus().equalsIgnoreCase("Success")){
	        	holder.statusView.setTextColor(Color.rgb(0, 100, 0));
	        }
	        else if(item.getStatus().equalsIgnoreCase("Failed")){
	        	holder.statusView.setTextColor(Color.RED);
	        }
	        else if(item.getStatus().equalsIgnoreCase("Hold")){
	        	holder.statusView.setTextColor(Color.YELLOW);
	        }
	        else if(item.getStatus().equalsIgnoreCase("Refunded")){
	        	holder.statusView.setTextColor(Color.MAGENTA);
	        }
	        else if(item.getStatus().equalsIgnoreCase("Under Queue")){
	        	holder.statusView.setTextColor(Color.CYAN);
	        }
	        else{
	        	// Every branch, including this fallback, sets a colour; otherwise a recycled row
	        	// would keep its old colour, e.g. red from a Failed row on an unknown status.
	        	holder.statusView.setTextColor(Color.BLACK);
	        }
	              
	        return row;
	    }

	    static class OrderViewHolder {
	        TextView orderIdView,orderDateView,productNameView,productMrpView,shipChargeView,quantityView,totalAmountView,discountView,statusView;	        

	    }
	
}
