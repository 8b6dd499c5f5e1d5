/*
 * Shows the order report, binding its list view to OrderListLoader's shared static order list.
 */
package com.ecommerce.modulelib;

import android.os.Bundle;
import android.widget.ListView;

import com.ecommerce.modulelib.adapter.OrderListAdapter;

/**
 * Lists the orders OrderListLoader has just fetched.
 */
public class EcommReport extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecomm_report);
        ListView orderList = findViewById(R.id.list_orders);
        // The list is read once, at creation, so OrderListLoader.orderList must be filled before
        // this screen starts.
        orderList.setAdapter(new OrderListAdapter(this, R.layout.ecomm_order_row, OrderListLoader.orderList));
    }
}
