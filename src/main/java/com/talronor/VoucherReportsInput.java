/*
 * Requests a voucher report for a date range and an optional member code, then opens the report
 * screen when the request succeeds. On create it sets today as both ends of the range, sends a
 * request at once and fills a firm autocomplete; picking a suggestion stores that firm's member
 * code. Picking a new range in the date range dialog rebuilds both date strings and sends the
 * request again, and onRetry repeats the current one. The back key returns to the home page or to
 * voucher entry, depending on the activity_name extra the activity was started with.
 */
package com.talronor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.listener.TaskListener;
import com.norvalia.model.FirmItem;
import com.norvalia.model.SessionInfo;
import com.norvalia.model.VoucherReport;
import com.norvalia.task.VoucherReportTask;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talronor.ActivityCallback;
import com.talronor.crash.CrashHandler;
import com.talronor.home.FirmSuggestionAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class VoucherReportsInput extends BaseActivity implements ActivityCallback, DatePickerDialog.OnDateSetListener {

    private FloatingActionButton filterButton;
    /**
     * These fields are static, so every instance shares them and each onCreate or onDateSet
     * overwrites them; months are stored 1-based.
     */
    private static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;// Initial year, month and day

    Calendar calendar;
    String fromDate, toDate;
    FirmSuggestionAdapter memberAdapter;
    AutoCompleteTextView memberAutocomplete;
    String selectedName, selectedFirm ;
    String activityName = null;
    ArrayList<FirmItem> memberList = null;

    /**
     * Stays empty until a suggestion is picked. A new date range clears it again when the text
     * no longer shows the picked firm.
     */
    String memberCode="";

    /**
     * Does nothing but show an error dialog when offline. Otherwise it starts the task with the
     * current range, memberCode, the wallet and the fixed field names. A status code of "0" opens
     * VoucherReports, passes on activity_name and finishes this screen; the result list itself is
     * not put into the Intent. Any other status shows the session's status message.
     */
    private void loadVoucherReports(final VoucherReportsInput activity, int wallet)
    {
        if (BasePage.isNetworkConnected(activity)){

            VoucherReportTask voucherRpt = new VoucherReportTask(activity,fromDate,toDate, new TaskListener() {
                @Override
                public void onComplete(ArrayList<VoucherReport> result) {
                    // Download complete. Lets update UI
                    if (SessionInfo.getStatusCode().equals("0")) {
                        Intent i = new Intent(activity, VoucherReports.class);

                        i.putExtra("activity_name",activityName);
                        startActivity(i);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        finish();
                    }
                    else{
                        BasePage.showErrorDialog(activity,SessionInfo.getStatusMessage(),R.drawable.error);
                    }
                    // The wallet is reset to 1 after both success and error.
                    BaseActivity.selectedWallet = 1;
                }
            },memberCode,wallet,
                    "VOUCHERNO",
                    "MEMBERCODE",
                    "FIRMNAME",
                    "VOUCHERDATE",
                    "REFNO",
                    "AMOUNT",
                    "REMARKS");

            voucherRpt.startRequest("GetVoucherReport");
        }else{
            BasePage.showErrorDialog(activity,getResources().getString(R.string.checkinternet),R.drawable.error);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRetry(int viewId) {
        try
        {
            loadVoucherReports(this,BaseActivity.selectedWallet);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // While the drawer is open, back only closes it.
        if(drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else
        {
            // Only the values "Homepage" and "VoucherEntry" are handled; any other value leaves
            // the back press with no effect.
            if (activityName.equals("Homepage")) {
                finish();
                Intent i = new Intent(this, HomePage.class);
                // CLEAR_TOP brings an existing instance of the target forward and removes the
                // activities above it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            else  if (activityName.equals("VoucherEntry")) {
                finish();
                Intent i = new Intent(this, VoucherEntry.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set layout
        setContentView(R.layout.myledger);
        // The crash handler is installed only if one is not already the default, so recreating the
        // activity does not stack handlers.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        actionBar.setBackgroundDrawable(colorDrawable);

        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" +  getResources().getString(R.string.txt_vouchersummary) + "</font>"));

        BaseActivity.selectedWallet = 1;
        memberList = new ArrayList<FirmItem>();

        activityName = getIntent().getStringExtra("activity_name");

        filterButton = (FloatingActionButton) findViewById(R.id.fab_filter);
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;    // 0-11 so 1 less
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        // There is no zero padding, so day 5 with month index 2 gives "5/3/" followed by the year.
        fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        toDate = toDay + "/" + toMonth + "/" + toYear;

        filterButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // The calendar is set only in onCreate, so the dialog always opens at the creation
                // date, even after an earlier range was picked.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        VoucherReportsInput.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }


                dpd.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        try
        {
            // The first request runs before the autocomplete is set up, with an empty member code
            // and today as both ends of the range.
            loadVoucherReports(this,BaseActivity.selectedWallet);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        memberAutocomplete = (AutoCompleteTextView) findViewById(R.id.member_autocomplete);

        // members for the autocomplete suggestions
        memberList = getMemberList(this, "");
        // A null list leaves the autocomplete without an adapter, so it offers no suggestions.
        if(memberList != null){
            memberAdapter = new FirmSuggestionAdapter(this, R.layout.autocompletetextview_layout, memberList);

            // Suggestions appear only after three characters are typed.
            memberAutocomplete.setThreshold(3);
            memberAutocomplete.setAdapter(memberAdapter);
        }
        memberAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checking the count guards against reading a position after the filtered list has
                // become empty.
                if (memberAdapter.getCount() > 0) {
                    hideKeyboard(VoucherReportsInput.this);
                    FirmItem member = memberAdapter.getItem(position);
                    selectedName = member.getName();
                    selectedFirm = member.getFirmName();
                    memberCode = member.getMemberCode();
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // The menu with recharge status is used once currentStep reaches maxStep; before that,
        // only the sign-out menu is inflated.
        if(AppGlobals.currentStep >= AppGlobals.maxStep){
            inflater.inflate(R.menu.menu_rt, menu);
        }
        else{
            inflater.inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_recharge_status) {
            checkLastRecharge(this);
        }
        else if(id == R.id.action_signout){
            logout(this);
        }

        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog still shown when the screen pauses, for example when
        // leaving for the report screen.
        BasePage.dismissProgress();
    }

    // Invoke when Done button is clicked
    @Override
    public void onDateSet(DatePickerDialog view, int fromYear1, int fromMonth1, int fromDayOfMonth, int toYear1, int toMonth1, int toDayOfMonth) {

        fromDay = fromDayOfMonth;
        // The dialog gives 0-based months, so 1 is added to keep the stored months 1-based,
        // matching onCreate.
        fromMonth = fromMonth1+ 1;
        fromYear = fromYear1;
        toDay = toDayOfMonth;
        toMonth = toMonth1+ 1;
        toYear = toYear1;

        fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        toDate = toDay + "/" + toMonth + "/" + toYear;
        // If no suggestion was ever picked, selectedFirm is null and the comparison is false, so
        // memberCode is set to the empty value it already had. Editing the text without picking a
        // new range keeps the old code for onRetry.
        if (!memberAutocomplete.getText().toString().equals(selectedFirm)) {
            memberCode = "";
        }

        try
        {
            // Each confirmed range triggers a new request right away, with the current wallet.
            loadVoucherReports(this,BaseActivity.selectedWallet);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
