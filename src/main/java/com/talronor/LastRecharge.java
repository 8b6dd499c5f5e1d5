/*
 * Shows the list held in the static LastRechargeRequest.lastRechargeList through a
 * TransactionAdapter and fetches nothing itself, so that list must already be filled. Back closes
 * an open drawer first; otherwise it returns to the page named by the "returnPage" extra. The
 * options menu switches between two layouts on the AppGlobals step counters.
 */
package com.talronor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.adapter.TransactionAdapter;
import com.norvalia.requests.LastRechargeRequest;
import com.talronor.crash.CrashHandler;

public class LastRecharge extends BaseActivity {
    ListView rechargeList;
    LinearLayout buttonLayout;
    TransactionAdapter rechargeAdapter;
    /**
     * Taken from the "returnPage" extra; "home" and "report" pick the back target.
     */
    String returnPage;

    @Override
    public void onBackPressed() {

        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else {
            finish();
            Intent backward;
            // With any other value the screen is finished and nothing is started in its place.
            if (returnPage.equals("home"))
                backward = new Intent(this, HomePage.class);
            else if (returnPage.equals("report"))
                backward = new Intent(this, ReportList.class);
            else
                return;

            backward.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backward);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lastrecharge_report);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.ministatement) + "</font>"));

        final Intent intent = getIntent();
        returnPage = intent.getStringExtra("returnPage");
        rechargeList = (ListView) findViewById(R.id.listLastRecharge);
        buttonLayout = (LinearLayout) findViewById(R.id.btnLayout);
        // This screen hides the layout's button row.
        buttonLayout.setVisibility(View.GONE);
        // The adapter is built over the shared static list as it stands when the screen opens.
        rechargeAdapter = new TransactionAdapter(this, R.layout.trnreport_custom_row, LastRechargeRequest.lastRechargeList);
        rechargeList.setAdapter(rechargeAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog still showing when the user leaves the screen.
        BasePage.dismissProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // When currentStep has reached maxStep, menu_rt is inflated; otherwise menu_signout is.
        getMenuInflater().inflate(AppGlobals.currentStep >= AppGlobals.maxStep ? R.menu.menu_rt : R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Sign-out calls logout and recharge status calls checkLastRecharge; other items do
        // nothing but are still reported as handled.
        switch (id) {
            case R.id.action_signout:
                logout(this);
                break;
            case R.id.action_recharge_status:
                checkLastRecharge(this);
                break;
        }
        return true;
    }

}
