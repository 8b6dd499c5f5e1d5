/*
 * Runs the member discount ledger search and opens MemberDiscLedgerReport when the server answers
 * with status "0". On create it sends a request at once for today's date with an empty firm code.
 * The floating button opens a dialog where a firm suggestion and a date range can be picked and
 * the search sent again. The range lives in static int fields and in the fromDate and toDate
 * strings, which onDateSet keeps in step. Both paths call validateDates and then LedgerRequest
 * with the "GetMemberDiscLedger" action.
 */
package com.talronor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.request.LedgerRequest;
import com.norvalia.model.FirmItem;
import com.norvalia.model.LedgerEntry;
import com.norvalia.model.SessionInfo;
import com.norvalia.listener.LedgerResponseListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talronor.crash.CrashHandler;
import com.talronor.home.FirmSuggestionAdapter;
import com.talronor.ActivityCallback;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class MemberDiscLedgerReportInput extends BaseActivity implements ActivityCallback, DatePickerDialog.OnDateSetListener {

    /**
     * Static, so the picked range is shared by every instance of this activity and outlives it;
     * months are kept 1-based, with January as 1.
     */
    private static int fromYear, fromMonth, fromDay;
    private static int toYear, toMonth, toDay;

    /**
     * fromDate and toDate are the day/month/year strings sent to the server; firmName and firmCode
     * come from the picked suggestion and are compared at search time.
     */
    String fromDate, toDate, firmId, firmName,firmCode;
    TextView dateRangeText;
    Button searchButton;
    FirmSuggestionAdapter firmAdapter;
    AutoCompleteTextView firmInput;
    FloatingActionButton filterFab;
    Calendar calendar;
    ArrayList<FirmItem> firmList = null;

    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer; only when none is open does it leave for
        // ReportList, with CLEAR_TOP so an existing ReportList comes forward and the activities
        // above it are finished.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent i = new Intent(MemberDiscLedgerReportInput.this, ReportList.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);

        // The crash handler is installed only when the current default is not one already, so a
        // handler set earlier is kept rather than replaced on each screen.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MemberDiscLedgerReportInput.this));
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_memberdiscledger) + "</font>"));

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so March comes back as 2 and is stored as 3; the month
        // stays in this 1-based form throughout the class.
        fromMonth = fromMonth + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Both ends start at today, so the first search covers a single day.
        toYear = fromYear; toMonth = fromMonth; toDay = fromDay;

        // Set defaults
        fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        // Numbers are not zero-padded: day 5 of March gives "5/3/" followed by the year.
        toDate = toDay + "/" + toMonth + "/" + toYear;

        filterFab = findViewById(R.id.fab_filter);
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });

        // The search goes out straight away with the default range, so a successful reply replaces
        // this screen with the report before the filter is touched.
        validateAndSearch();
    }

    private void validateAndSearch() {
        // The request is sent only when validateDates accepts the six stored numbers; what happens
        // on rejection is left to validateDates.
        boolean bDateValid = validateDates(MemberDiscLedgerReportInput.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate");
        if (bDateValid) {
            try {
                fetchMemberDiscLedger(MemberDiscLedgerReportInput.this);
            } catch (Exception e) {
                // Exceptions while building or sending the request are printed and otherwise
                // dropped, leaving the user on this screen.
                e.printStackTrace();
            }
        }
    }

    private void fetchMemberDiscLedger(Context context) {
        // Without a connection no request is made and the checkinternet message is shown instead.
        if (BasePage.isNetworkConnected(MemberDiscLedgerReportInput.this)) {
            // After the listener come the firm code (empty on this path), a 0 in the wallet
            // position and the five field names of a ledger row.
            LedgerRequest ledReq = new LedgerRequest(MemberDiscLedgerReportInput.this, fromDate, toDate, new LedgerResponseListener() {
                @Override
                public void onResponse(ArrayList<LedgerEntry> ledger) {
                    // SessionInfo holds the status of the last reply; "0" opens the report and
                    // finishes this activity, while any other code shows the server's message and
                    // keeps the screen.
                    if (SessionInfo.getStatusCode().equals("0")) {
                        Intent newActivity = new Intent(MemberDiscLedgerReportInput.this, MemberDiscLedgerReport.class);
                        startActivity(newActivity);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        finish();
                    } else {
                        BasePage.showErrorDialog(MemberDiscLedgerReportInput.this, SessionInfo.getStatusMessage(), R.drawable.error);
                    }
                }
            }, "", 0, "TRNDATE", "PARTICULARS", "CRAMT", "DRAMT", "BALANCE");
            ledReq.sendRequest("GetMemberDiscLedger");
        } else {
            BasePage.showErrorDialog(MemberDiscLedgerReportInput.this, this.getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    void showFilterDialog() {
        // Each call builds a new dialog and rebinds firmInput, dateRangeText and searchButton to
        // its views, so those fields always point at the latest dialog.
        final Dialog dialog = new Dialog(MemberDiscLedgerReportInput.this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Window features have to be requested before setContentView, which is why this step comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.memberledger_input);
        dialog.setCancelable(true);

        firmInput = dialog.findViewById(R.id.autoCompleteTextView1);
        dateRangeText = dialog.findViewById(R.id.setTrndate);
        searchButton = dialog.findViewById(R.id.btn);

        // Typed letters become upper case; the search compares against firmName ignoring case, so
        // the upper-casing does not break the match with a picked name.
        firmInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        // Suggestions come from getRetailerList with an empty filter; if it returns null, no
        // adapter is set and no suggestions appear. With an adapter, they show after three
        // characters.
        firmList = getRetailerList(MemberDiscLedgerReportInput.this, "");
        if (null != firmList) {
            firmAdapter = new FirmSuggestionAdapter(MemberDiscLedgerReportInput.this, R.layout.autocompletetextview_layout, firmList);
            firmInput.setThreshold(3);
            firmInput.setAdapter(firmAdapter);
        }

        firmInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The firm fields change only when a suggestion is picked (a search with other
                // text drops the firm code).
                if (firmAdapter.getCount() > 0) {
                    hideKeyboard(MemberDiscLedgerReportInput.this);
                    FirmItem obj = firmAdapter.getItem(position);
                    firmId = obj.getFirmId();
                    firmName = obj.getFirmName();
                    firmCode = obj.getMemberCode();
                }
            }
        });

        dateRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date read into calendar once in onCreate, not at the
                // range chosen before; the chosen range comes back through onDateSet.
                DatePickerDialog dpd2 = DatePickerDialog.newInstance(MemberDiscLedgerReportInput.this, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dpd2.setAutoHighlight(true);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpd2.setAllowEnterTransitionOverlap(true);
                    dpd2.setAllowReturnTransitionOverlap(true);
                }
                dpd2.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same check and request as validateAndSearch, run with the range
                // and the firm picked in the dialog.
                if (!firmInput.getText().toString().equalsIgnoreCase(firmName)) {
                    firmCode = "";
                }
                boolean bDateValid = validateDates(MemberDiscLedgerReportInput.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate");
                if (bDateValid) {
                    try {
                        if (BasePage.isNetworkConnected(MemberDiscLedgerReportInput.this)) {
                            LedgerRequest ledReq = new LedgerRequest(MemberDiscLedgerReportInput.this, fromDate, toDate, new LedgerResponseListener() {
                                @Override
                                public void onResponse(ArrayList<LedgerEntry> ledger) {
                                    if (SessionInfo.getStatusCode().equals("0")) {
                                        Intent newActivity = new Intent(MemberDiscLedgerReportInput.this, MemberDiscLedgerReport.class);
                                        startActivity(newActivity);
                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        // The dialog is dismissed only on success; on any other
                                        // status it stays open so the range or firm can be changed
                                        // and the search sent again.
                                        dialog.dismiss();
                                        finish();
                                    } else {
                                        BasePage.showErrorDialog(MemberDiscLedgerReportInput.this, SessionInfo.getStatusMessage(), R.drawable.error);
                                    }
                                }
                            }, firmCode == null ? "" : firmCode, 0, "TRNDATE", "PARTICULARS", "CRAMT", "DRAMT", "BALANCE");
                            ledReq.sendRequest("GetMemberDiscLedger");
                        } else {
                            BasePage.showErrorDialog(MemberDiscLedgerReportInput.this, getResources().getString(R.string.checkinternet),R.drawable.error);
                        }
                    } catch (Exception e) {
                        // On an exception the dialog is closed, and the error is sent to
                        // Crashlytics as well as printed.
                        dialog.dismiss();
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        String trnDate = null;
        MemberDiscLedgerReportInput.fromDay = dayOfMonth;
        MemberDiscLedgerReportInput.fromMonth = monthOfYear + 1;
        MemberDiscLedgerReportInput.fromYear = year;
        MemberDiscLedgerReportInput.toDay = dayOfMonthEnd;
        MemberDiscLedgerReportInput.toMonth = monthOfYearEnd + 1;
        MemberDiscLedgerReportInput.toYear = yearEnd;

        trnDate = fromDay + "/" + fromMonth + "/" + fromYear + " - "
                + toDay + "/" + toMonth + "/" + toYear;

        fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        toDate = toDay + "/" + toMonth + "/" + toYear;

        // dateRangeText belongs to the most recently shown dialog, since showFilterDialog
        // reassigns it on each call.
        dateRangeText.setText(trnDate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Which menu appears depends on AppGlobals.currentStep having reached maxStep: menu_rt
        // from then on, menu_signout before.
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

                logout(MemberDiscLedgerReportInput.this);

                return true;

            case R.id.action_recharge_status:

                checkLastRecharge(MemberDiscLedgerReportInput.this);

                return true;

            default:
                return true;

        }

    }

    @Override
    public void onWalletSelected(int wallet) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any progress indicator still on screen is dismissed once this activity is paused.
        BasePage.dismissProgress();
    }

}
