/*
 * Shows the money-transfer menu as an icon grid and the member's balance as the collapsing-toolbar
 * title. Taps on the grid are routed by position to MoneyTransferMenu helpers, or to a
 * MobileSearchDialog. The balance title is set in onCreate and set again when results for request
 * codes 400, 300 or AppGlobals.balanceRequestCode come back. Back starts HomePage and finishes
 * this screen.
 */
package com.talronor;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norvalia.model.SessionInfo;
import com.norvalia.AppGlobals;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.talronor.home.GridMenuAdapter;
import com.prinefen.MobileSearchDialog;
import com.prinefen.MoneyTransferMenu;

public class MoneyTransferHome extends BaseActivity {

      GridView menuGrid;
      CollapsingToolbarLayout collapsingToolbar;

    /**
     * Looks up the toolbar again on every call and sets the title from the current SessionInfo
     * balance. It can therefore run from onCreate or from onActivityResult.
     */
    private void updateBalanceTitle() {
        collapsingToolbar = findViewById(R.id.collapsing_toolbar_android_layout);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        // the balance string may hold more than one value separated by '|'; the part after it is shown
        String bal = SessionInfo.getBalance();
        if (SessionInfo.getWalletType() == 2) {

            // If the balance has no '|', indexOf gives -1 and substring(0) keeps the whole string.
            // For example, "100|250" shows "Bal : 250" and "250" shows "Bal : 250".
            collapsingToolbar.setTitle("Bal : " + bal.substring(bal.indexOf("|") + 1));
        } else {
            if (!bal.contains("|")) {
                collapsingToolbar.setTitle("Bal : " + bal);
            } else {
                collapsingToolbar.setTitle("Bal : " + bal.substring(bal.indexOf("|") + 1));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each of these three codes refreshes the balance whatever resultCode is, so a cancelled
        // child screen still triggers a refresh.
        if (requestCode == 400) {
            updateBalanceTitle();
        }
        if (requestCode == AppGlobals.balanceRequestCode) {
            updateBalanceTitle();
        }
        if (requestCode == 300) {
            updateBalanceTitle();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Back starts a new HomePage and finishes this screen instead of returning to whatever
        // screen lay below.
        Intent intent = new Intent(this, HomePage.class);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransferhome);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.mtransfer) + "</font>"));


        menuGrid = findViewById(R.id.grid);
        // The position checks in the click listener depend on the order of menuTitles and
        // menuIcons, so reordering those arrays changes which action each tile runs.
        menuGrid.setAdapter(new GridMenuAdapter(MoneyTransferHome.this, MoneyTransferMenu.menuTitles, MoneyTransferMenu.menuIcons));
        updateBalanceTitle();
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions 0 to 5 each map to one action; any other position does nothing.
                if (position == 0) {

                    MoneyTransferMenu.openSendMoney(MoneyTransferHome.this);

                }
                if (position == 1) {

                    MoneyTransferMenu.openAddSender(MoneyTransferHome.this);


                }
                // Uses the framework FragmentManager, which matches the android.app.DialogFragment
                // type. setCancelable(false) stops back presses and outside touches from
                // dismissing the search dialog.
                if (position == 2) {
                    FragmentManager fm = getFragmentManager();
                    DialogFragment mobileSearchDialogFragment = new MobileSearchDialog();
                    mobileSearchDialogFragment.setCancelable(false);
                    mobileSearchDialogFragment.show(fm, "dialog");

                }
                if (position == 3) {

                    // Positions 3 and 5 open the same report helper and differ only in the key
                    // passed.
                    MoneyTransferMenu.openReport(MoneyTransferHome.this, "asd_inquiry");

                }
                if (position == 4) {

                    MoneyTransferMenu.openTransactionStatus(MoneyTransferHome.this);

                }

                if (position == 5) {

                    MoneyTransferMenu.openReport(MoneyTransferHome.this, "report");


                }

            }
        });


    }

    /**
     * Members at or above maxStep get menu_rt; everyone else gets only the sign-out menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        if (AppGlobals.currentStep >= AppGlobals.maxStep)
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        else
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Other item ids are ignored, but the method still returns true and so consumes the event.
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
}
