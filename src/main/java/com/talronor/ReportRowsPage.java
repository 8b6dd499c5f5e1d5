/*
 * Base for report screens that show rows a request has already fetched. In onCreate, a subclass
 * calls one of the showRows overloads. showRows makes a ListView the whole content view and gives
 * the action bar a white title on the status-bar colour. This class also supplies the shared menu,
 * sends Back to ReportList with screens above it cleared, and dismisses the progress indicator
 * whenever the screen pauses.
 */
package com.talronor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;

import java.util.List;

/**
 * A report screen that lists the rows a report request has just fetched. Back returns to
 * ReportList.
 */
public abstract class ReportRowsPage extends BaseActivity {

    /**
     * Replaces the whole content view with a new ListView, so a subclass should call it after
     * super.onCreate and not set its own layout.
     */
    void showRows(int titleRes, ListAdapter adapter) {
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(titleRes) + "</font>"));
    }

    /**
     * One text row per item, its toString().
     */
    <T> void showRows(int titleRes, List<T> rows) {
        // The platform one-line row layout displays each item through its toString() text.
        showRows(titleRes, new ArrayAdapter<T>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppGlobals.currentStep >= AppGlobals.maxStep ? R.menu.menu_rt : R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_recharge_status) {
            checkLastRecharge(this);
        } else if (item.getItemId() == R.id.action_signout) {
            logout(this);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ReportList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps a progress indicator from outliving the screen that is
        // leaving.
        BasePage.dismissProgress();
    }
}
