/*
 * Starts the order status input screen from a given activity through an explicit intent.
 */
package com.ecommerce.modulelib;

import android.app.Activity;
import android.content.Intent;

public class EcommReportLauncher {

    public static void startEcommReportInput(Activity activity) {
        Intent intent = new Intent(activity, EcommReportInput.class);
        activity.startActivity(intent);
    }
}
