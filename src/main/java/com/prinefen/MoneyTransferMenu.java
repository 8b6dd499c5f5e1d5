/*
 * Holds the titles and icons of the money-transfer tiles as parallel arrays indexed by tile
 * position, along with static helpers that start the screens behind some of the tiles.
 */
package com.prinefen;

import android.app.Activity;
import android.content.Intent;

import com.norvalia.AppGlobals;
import com.solritra.nppmoneytransfer.NPPMTReport;
import com.solritra.nppmoneytransfer.NPPMTSend;
import com.solritra.nppmoneytransfer.NPPRegistration;
import com.talronor.R;
import com.talronor.TransactionStatus;

/**
 * The money-transfer grid: titles and icons by position, and the screens they open.
 */
public class MoneyTransferMenu {

    /**
     * Same length and order as menuIcons; index 0 is Send Money and index 5 is Report.
     */
    public static String[] menuTitles = {"Send Money", "Add Sender", "Search Sender", "Enquiry", "Transaction Status", "Report"};
    public static int[] menuIcons = {R.drawable.ic_tile_money, R.drawable.ic_tile_member, R.drawable.ic_tile_member,
            R.drawable.ic_tile_report, R.drawable.ic_tile_report, R.drawable.ic_tile_report};

    public static void openSendMoney(Activity activity) {
        activity.startActivity(new Intent(activity, NPPMTSend.class));
    }

    public static void openAddSender(Activity activity) {
        // Started for a result with AppGlobals.balanceRequestCode, so the caller receives the
        // registration outcome in onActivityResult under that code.
        activity.startActivityForResult(new Intent(activity, NPPRegistration.class), AppGlobals.balanceRequestCode);
    }

    public static void openReport(Activity activity, String key) {
        // The caller's key travels as the "key" extra for NPPMTReport to read.
        activity.startActivity(new Intent(activity, NPPMTReport.class).putExtra("key", key));
    }

    public static void openTransactionStatus(Activity activity) {
        activity.startActivity(new Intent(activity, TransactionStatus.class));
    }
}
