/*
 * Shows the signed-in member's details from SessionInfo as read-only text, with a button that
 * opens EditProfile. The values are read and written to the views only in onCreate. If SessionInfo
 * changes while this screen stays alive, the views keep the old text until the screen is created
 * again. Back closes an open drawer, or else finishes and brings up HomePage.
 */
package com.talronor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.model.SessionInfo;
import com.norvalia.AppGlobals;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyProfile extends BaseActivity {

    /**
     * These hold the values copied into the views during onCreate; nothing reads them afterwards.
     */
    String memberIdValue, memberCodeValue, firmValue, nameValue, birthDateValue, mobileValue, emailValue, addressValue, cityValue,
            balanceValue, commissionValue, datePatternValue, parentValue;
    TextView memberIdView, memberCodeView, firmView, nameView, birthDateView, mobileView, emailView, addressView, cityView,
            balanceView, commissionView, datePatternView, parentView;
    Button editButton;
    FloatingActionButton editFab;

    @Override
    public void onBackPressed() {
// close the drawer on back pressed if it is open
        if (drawerLayout != null) {
            // CLEAR_TOP reuses an existing HomePage and clears the screens above it.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                finish();
                Intent intent = new Intent(this, HomePage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            finish();
            Intent intent = new Intent(this, HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.mydetails) + "</font>"));


        memberIdView = (TextView) findViewById(R.id.pro_mid);
        memberCodeView = (TextView) findViewById(R.id.pro_mcode);
        firmView = (TextView) findViewById(R.id.pro_firm);
        nameView = (TextView) findViewById(R.id.pro_name);
        birthDateView = (TextView) findViewById(R.id.pro_bdate);
        mobileView = (TextView) findViewById(R.id.pro_mobile);
        emailView = (TextView) findViewById(R.id.pro_email);
        addressView = (TextView) findViewById(R.id.pro_address);
        cityView = (TextView) findViewById(R.id.pro_city);
        balanceView = (TextView) findViewById(R.id.pro_bal);
        commissionView = (TextView) findViewById(R.id.pro_commision);
        datePatternView = (TextView) findViewById(R.id.pro_dpattern);
        parentView = (TextView) findViewById(R.id.pro_parent);
        editButton = (Button) findViewById(R.id.btn_myprofile);

        memberIdValue = SessionInfo.getMemberId();
        memberCodeValue = SessionInfo.getMemberCode();
        firmValue = SessionInfo.getFirmName();
        // If either getter returns null, Java string concatenation puts the word "null" into the
        // shown name.
        nameValue = SessionInfo.getFirstName() + " " + SessionInfo.getLastName();
        birthDateValue = SessionInfo.getBirthDate();
        mobileValue = SessionInfo.getMobileNo();
        emailValue = SessionInfo.getEmail();
        addressValue = SessionInfo.getAddress();
        cityValue = SessionInfo.getCity();
        // The balance is shown as stored, including any '|'-separated parts, unlike the toolbar
        // title in MoneyTransferHome.
        balanceValue = SessionInfo.getBalance();
        datePatternValue = SessionInfo.getDPattern();
        commissionValue = SessionInfo.getCommission();
        parentValue = SessionInfo.getParentName();

        // Each view is paired with its value by name, so the order of these calls does not matter.
        memberIdView.setText(memberIdValue);
        memberCodeView.setText(memberCodeValue);
        firmView.setText(firmValue);
        nameView.setText(nameValue);
        mobileView.setText(mobileValue);
        emailView.setText(emailValue);
        balanceView.setText(balanceValue);
        commissionView.setText(commissionValue);
        datePatternView.setText(datePatternValue);
        birthDateView.setText(birthDateValue);
        addressView.setText(addressValue);
        cityView.setText(cityValue);
        parentView.setText(parentValue);

        editFab = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button is hidden, so editing is reached only through editButton.
        editFab.setVisibility(View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so back from EditProfile returns here.
                Intent intent = new Intent(MyProfile.this, EditProfile.class);
                startActivity(intent);

            }
        });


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

    /**
     * Only recharge status and sign-out are handled; any other item is consumed with no action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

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


        // Clears any progress dialog when the screen leaves the foreground.
        BasePage.dismissProgress();


    }

}
