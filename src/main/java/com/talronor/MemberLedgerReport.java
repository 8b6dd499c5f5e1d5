/*
 * Shows member ledger rows from the static LedgerRequest.ledgerEntries list, read once when the
 * activity is created. Back closes an open drawer first and otherwise returns to ReportList. The
 * options menu follows the same step rule as the discount ledger input screen.
 */
package com.talronor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.request.LedgerRequest;
import com.talronor.crash.CrashHandler;
import com.talronor.home.LedgerRowAdapter;

public class MemberLedgerReport extends BaseActivity {

    ListView ledgerListView;


    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Both ledger input screens finish themselves after opening this one, so back goes to
            // ReportList, with CLEAR_TOP clearing activities above an existing instance.
            Intent i = new Intent(MemberLedgerReport.this, ReportList.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger_report);

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MemberLedgerReport.this));
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_memberledger) + "</font>"));

        ledgerListView = (ListView) findViewById(R.id.listmLedger);
        // The list is taken from the static field at creation; nothing in this activity refreshes
        // it afterwards.
        final LedgerRowAdapter adapter = new LedgerRowAdapter(this, R.layout.ledger_custom_row, LedgerRequest.ledgerEntries);
        ledgerListView.setAdapter(adapter);


    }

    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_rt is shown once AppGlobals.currentStep reaches maxStep and menu_signout before;
        // every selected item returns true.
        if (AppGlobals.currentStep >= AppGlobals.maxStep) {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_signout:

                logout(MemberLedgerReport.this);

                return true;

            case R.id.action_recharge_status:

                checkLastRecharge(MemberLedgerReport.this);

                return true;

            default:
                return true;

        }

    }

}
