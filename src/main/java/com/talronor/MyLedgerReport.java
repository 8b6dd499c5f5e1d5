/*
 * Lists the ledger rows that MyLedger stored in LedgerEntry's static list, using LedgerRowAdapter
 * with the ledger_custom_row layout. It does no fetching of its own, so the list must be set
 * before this screen starts. Back closes an open drawer, or else returns RESULT_OK to the caller.
 */
package com.talronor;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.norvalia.BasePage;
import com.norvalia.AppGlobals;
import com.norvalia.model.LedgerEntry;
import com.talronor.home.LedgerRowAdapter;
import com.talronor.crash.CrashHandler;

public class MyLedgerReport extends BaseActivity {


    ListView ledgerList;

    @Override
    public void onBackPressed() {
// close the drawer on back pressed if it is open

        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                // The result is set before super.onBackPressed finishes the screen, so MyLedger's
                // request 23 gets RESULT_OK.
                setResult(RESULT_OK);
                super.onBackPressed();
            }
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger_report);
        // Skips installing the handler when one is already in place.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_myledger) + "</font>"));

        ledgerList = (ListView) findViewById(R.id.listLedger);

        // The list is read once; later changes to the static list are not shown until the screen
        // is created again.
        LedgerRowAdapter ledgerAdapter = new LedgerRowAdapter(this, R.layout.ledger_custom_row, LedgerEntry.getLedgerList());
        ledgerList.setAdapter(ledgerAdapter);

    }

    /**
     * Members at or above maxStep get menu_rt; everyone else gets only the sign-out menu.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        if (AppGlobals.currentStep >= AppGlobals.maxStep)
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        else
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Other item ids are consumed with no action.
        switch (id) {
            case R.id.action_recharge_status:
                checkLastRecharge(this);
                break;
            case R.id.action_signout:
                logout(this);
                break;

        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();


        // Clears any progress dialog left over from the screen that opened this one.
        BasePage.dismissProgress();


    }

}
