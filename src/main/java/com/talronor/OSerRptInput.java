/*
 * Shows a report of offline service transactions for a date range and status, fetched from a SOAP
 * endpoint whose reply carries a JSON object. onCreate sets both ends of the range to today and
 * calls fetchTransactionReport right away. The filter button opens a dialog: the date picker
 * callback onDateSet updates fromDate and toDate, and the apply button stores statusId and sends
 * the same request again. Both request paths parse the reply into the shared transactions list and
 * bind it to the ListView through a ReportAdapter. The date parts live in static fields, so every
 * instance shares them, and each onCreate resets them to today.
 */
package com.talronor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.common.AppConfig;
import com.norvalia.data.OfflineTransaction;
import com.norvalia.model.SessionInfo;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talronor.crash.CrashHandler;
import com.talronor.home.ReportAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSerRptInput extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Sent as the SERSMSCODE element of every request built in this class.
     */
    private String serviceCode="";
    /**
     * Rows of the latest successful reply; it is created once in onCreate, and each later reply
     * clears and refills this same list.
     */
    private ArrayList<OfflineTransaction> transactions = null;
    ListView reportList;
    FloatingActionButton filterButton;
    Spinner operatorSpinner, statusSpinner;
    Button applyButton;
    /**
     * Maps a status label to the id sent as STATUS; showFilterDialog fills it from the
     * statusOption and statusID resource arrays.
     */
    HashMap<String, String> statusIdMap;
    /**
     * Static, so all instances of this screen share these values; months here are one-based.
     */
    private static int startYear, startMonth, startDay, endYear, endMonth, endDay;
    /**
     * Points at the date text in whichever filter dialog was opened last; it is null until
     * showFilterDialog runs.
     */
    TextView dateRangeText;
    ReportAdapter reportAdapter;
    Calendar calendar;
    /**
     * Day/month/year strings without zero padding, for example 5/3/ followed by the year, sent as
     * FDT and TDT.
     */
    String fromDate, toDate;
    /**
     * Set by the apply button from statusIdMap.
     */
    String statusId;
    /**
     * Labels shown in the status spinner; the apply button looks them up in statusIdMap, so each
     * must equal a label in the statusOption resource array or statusId becomes null.
     */
    String[] statusOptions = {"All Status", "Accepted", "Rejected", "Pending"};
    /**
     * An open navigation drawer is closed first. Otherwise this screen finishes and ReportList
     * starts with FLAG_ACTIVITY_CLEAR_TOP, so if ReportList is already in the task the activities
     * above it are cleared.
     */
    @Override
    public void onBackPressed() {
                    if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        finish();
                        Intent intent = new Intent(OSerRptInput.this, ReportList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        // Installs the crash handler only when the current default is not already a CrashHandler,
        // so reopening the screen keeps the one already installed.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(OSerRptInput.this));
        // The title is wrapped in a font tag so that Html.fromHtml renders it in white.
        getSupportActionBar().setTitle(Html
                .fromHtml("<font color='#FFFFFF'>" +
                        this.getResources().getString(R.string.offlineservices) + "</font>"));
        reportList = (ListView) findViewById(R.id.trnreport);
        filterButton = (FloatingActionButton) findViewById(R.id.fab_filter);
        transactions = new ArrayList<OfflineTransaction>();
        statusIdMap = new HashMap<>();

        // Both ends of the range start at today, so the first fetch covers a single day.
        calendar = Calendar.getInstance();
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH) + 1; // Add 1 to month because Calendar.MONTH is zero-based
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        endYear = startYear;
        endMonth = startMonth;
        endDay = startDay;

        fromDate = startDay + "/" + startMonth + "/" + startYear;
        toDate = endDay + "/" + endMonth + "/" + endYear;
        filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        // Runs before any status has been chosen, with the range set to today.
        fetchTransactionReport();
    }
    /**
     * Picks the menu by comparing AppGlobals.currentStep with AppGlobals.maxStep: menu_rt at or
     * past it, menu_signout below it. A NumberFormatException is logged to Crashlytics and true is
     * still returned.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            if (AppGlobals.currentStep >= AppGlobals.maxStep) {
                inflater.inflate(R.menu.menu_rt, menu);
            } else {
                inflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException e1) {
            Crashlytics.logException(e1);
        }

        return true;

    }
    /**
     * Every item id returns true, including ids not listed, so no selection reaches the superclass
     * handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_signout:
                logout(OSerRptInput.this);
                return true;
            case R.id.action_recharge_status:
                checkLastRecharge(OSerRptInput.this);
                return true;
            default:
                return true;
        }
    }

    /**
     * Dismisses any progress indicator when the screen leaves the foreground; a request still in
     * flight also calls dismissProgress from its callback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgress();
    }


    /**
     * Called by the range picker with zero-based months. For example, picking the 5th of the third
     * month through the 9th of the fourth gives monthStart 2 and monthEnd 3, so fromDate becomes
     * 5/3/ plus the year and toDate 9/4/ plus the year.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayOfMonthStart, int yearEnd, int monthEnd, int dayOfMonthEnd) {
        startDay = dayOfMonthStart;
        startMonth = monthStart + 1; // Add 1 to month because DatePickerDialog uses zero-based index for months
        startYear = yearStart;
        endDay = dayOfMonthEnd;
        endMonth = monthEnd + 1; // Add 1 to month because DatePickerDialog uses zero-based index for months
        endYear = yearEnd;

        String dateRangeText = startDay + "/" + startMonth + "/" + startYear + " - " + endDay + "/" + endMonth + "/" + endYear;
        fromDate = startDay + "/" + startMonth + "/" + startYear;
        toDate = endDay + "/" + endMonth + "/" + endYear;
        // The local dateRangeText string shadows the field, so this. is needed to reach the
        // TextView. The picker is opened only from the filter dialog, and that dialog assigns this
        // field.
        this.dateRangeText.setText(dateRangeText);
    }
    /**
     * Requests the report for the current fromDate, toDate, statusId and serviceCode, and replaces
     * the list on success. The apply button in showFilterDialog sends the same request and parses
     * the reply the same way.
     */
    public void fetchTransactionReport() {
        try {
            // When offline, only an error dialog is shown and no request is sent.
            if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(this,getResources().getString(R.string.checkinternet),R.drawable.error);
            } else {
                BasePage.showProgress(this);
                // The request is an MRREQ XML fragment of type OFFTRNREP. It carries the session
                // mobile number and SMS password, the service code, the date range and the status
                // id. buildSoapEnvelope then wraps it for the GetOfflineTransactionReport
                // operation.
                String PARAM = "<MRREQ><REQTYPE>OFFTRNREP</REQTYPE><MOBILENO>" + SessionInfo.getMobileNo().trim() + "</MOBILENO><SMSPWD>" +
                        SessionInfo.getSmsPassword().trim() + "</SMSPWD><SERSMSCODE>" + serviceCode + "</SERSMSCODE><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><STATUS>" + statusId + "</STATUS></MRREQ>";

                String soapMsg = buildSoapEnvelope(PARAM, "GetOfflineTransactionReport");
                ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");

                request.setContentType("application/soap+xml");
                request.addByteBody(soapMsg.getBytes());
                request.setPriority(Priority.HIGH);
                request.setTag("GetOfflineTransactionReport");
                request.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        BasePage.dismissProgress();
                        BasePage.showErrorDialog(OSerRptInput.this, getResources().getString(R.string.error_occured), R.drawable.error);

                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jobj = null;
                        try {
                            // The JSON is cut from the first { to the last } of the reply, so any
                            // SOAP markup around it is dropped. For example, in an envelope around
                            // {"MRRESP":{...}}, only the brace-delimited part is parsed.
                            jobj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // jobj stays null when that span is missing or fails to parse as JSON.
                        if (jobj != null) {
                            try {
                                JSONObject jObjt1;
                                jObjt1 = jobj.getJSONObject("MRRESP");
                                // STCODE 0 marks success, with STMSG holding the rows; any other
                                // code shows STMSG as the error text.
                                if (jObjt1.getInt("STCODE") == 0) {
                                    // Clearing before the refill keeps rows of an earlier reply
                                    // from mixing with the new ones.
                                    if (transactions.size() > 0)
                                        transactions.clear();
                                    // STMSG may arrive as an array of rows or, in the else branch,
                                    // as a single row object; both paths map the same six keys
                                    // into an OfflineTransaction. A missing key throws
                                    // JSONException, which ends the parse, leaves the rows added
                                    // so far in the list and leaves the adapter unchanged.
                                    if (jObjt1.get("STMSG") instanceof JSONArray) {
                                        JSONArray rows = jObjt1.getJSONArray("STMSG");
                                        for (int i = 0; i < rows.length(); i++) {
                                            JSONObject itemObject = rows.getJSONObject(i);
                                            OfflineTransaction _trn = new OfflineTransaction();
                                            _trn.setTransactionId(itemObject.getString(("TRNID")));
                                            _trn.setTransactionDate(itemObject.getString(("TRNDATE")));
                                            _trn.setCustomerMobile(itemObject.getString(("CSTMOB")));
                                            _trn.setAmount(itemObject.getString(("AMT")));
                                            _trn.setStatusText(itemObject.getString(("STTEXT")));
                                            _trn.setServiceName(itemObject.getString(("SERNAME")));
                                            transactions.add(_trn);
                                        }
                                    } else {
                                        JSONObject itemObject = jObjt1.getJSONObject("STMSG");
                                        OfflineTransaction _trn = new OfflineTransaction();
                                        _trn.setTransactionId(itemObject.getString(("TRNID")));
                                        _trn.setTransactionDate(itemObject.getString(("TRNDATE")));
                                        _trn.setCustomerMobile(itemObject.getString(("CSTMOB")));
                                        _trn.setAmount(itemObject.getString(("AMT")));
                                        _trn.setStatusText(itemObject.getString(("STTEXT")));
                                        _trn.setServiceName(itemObject.getString(("SERNAME")));
                                        transactions.add(_trn);
                                    }

                                    // When the call succeeds but returns no rows, the adapter is
                                    // not replaced; it is told that the list it shows is now empty.
                                    if (transactions.size() > 0) {
                                        reportAdapter = new ReportAdapter(OSerRptInput.this, R.layout.offline_report_row, transactions);
                                        reportList.setAdapter(reportAdapter);
                                    } else if (reportAdapter != null) {
                                        reportAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    BasePage.showErrorDialog(OSerRptInput.this,jObjt1.getString("STMSG"),R.drawable.error);
                                }
                            } catch (Exception ex) {
                                // Any JSON error ends up here: the progress indicator is
                                // dismissed, but no dialog tells the user.
                                ex.printStackTrace();
                                BasePage.dismissProgress();
                            }
                        } else {
                            BasePage.showErrorDialog(OSerRptInput.this,"Data Parsing Error",R.drawable.error);
                        }
                        // Runs on every parse outcome, so the progress indicator closes whether or
                        // not a dialog was shown.
                        BasePage.dismissProgress();
                    }
                });
            }
        }catch (Exception e){
            // Exceptions thrown while building the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Builds a new filter dialog on each call and rebinds the view fields to it. The operator
     * spinner and its label are hidden, so only the date range and status can be chosen.
     */
    void showFilterDialog() {
        final Dialog dialog = new Dialog(OSerRptInput.this, R.style.DialogSlideAnim);
        // Both branches set a transparent background; the first one throws NullPointerException
        // from requireNonNull if the dialog has no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        else
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView adds content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filter_report);
        dialog.setCancelable(true);
        dateRangeText = (TextView) dialog.findViewById(R.id.setTrndate);
        operatorSpinner = (Spinner) dialog.findViewById(R.id.trn_operator);
        operatorSpinner.setVisibility(View.GONE);
        statusSpinner = (Spinner) dialog.findViewById(R.id.trn_status);
        TextView txtSelect = (TextView)dialog.findViewById(R.id.selesctopr);
        txtSelect.setVisibility(View.GONE);
        applyButton = (Button) dialog.findViewById(R.id.btn_trnreport);

        String[] statusLabels = getResources().getStringArray(R.array.statusOption);
        String[] statusIds = getResources().getStringArray(R.array.statusID);
        // Pairs labels with ids by index and stops at the shorter array. put overwrites equal
        // keys, so reopening the dialog does not grow the map past the labels.
        for (int i = 0; i < statusLabels.length && i < statusIds.length; i++) statusIdMap.put(statusLabels[i], statusIds[i]);

        // Set adapter to status spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(OSerRptInput.this, R.layout.report_status_row,statusOptions);
        statusSpinner.setAdapter(adapter);
        dateRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date captured in onCreate, not on the last chosen range;
                // its result arrives in onDateSet.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(OSerRptInput.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative position means no spinner item is selected.
                if (statusSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showErrorDialog(OSerRptInput.this,OSerRptInput.this.getResources().getString(R.string.plsselectstatusoption),R.drawable.error);
                    statusSpinner.requestFocus();
                    return;
                }
                String selectedStatus = statusSpinner.getSelectedItem().toString();
                // Null when the spinner label is not a key in statusIdMap.
                statusId = statusIdMap.get(selectedStatus);
                try {
                    if (!BasePage.isNetworkConnected(OSerRptInput.this)) {
                        BasePage.showErrorDialog(OSerRptInput.this,getResources().getString(R.string.checkinternet),R.drawable.error);
                    } else {
                        BasePage.showProgress(OSerRptInput.this);
                        // Same request as in fetchTransactionReport, now with the status chosen in
                        // this dialog.
                        String PARAM = "<MRREQ><REQTYPE>OFFTRNREP</REQTYPE><MOBILENO>" + SessionInfo.getMobileNo().trim() + "</MOBILENO><SMSPWD>" +
                                SessionInfo.getSmsPassword().trim() + "</SMSPWD><SERSMSCODE>" + serviceCode + "</SERSMSCODE><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><STATUS>" + statusId + "</STATUS></MRREQ>";

                        String soapMsg = buildSoapEnvelope(PARAM, "GetOfflineTransactionReport");
                        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");

                        request.setContentType("application/soap+xml");
                        request.addByteBody(soapMsg.getBytes());
                        request.setPriority(Priority.HIGH);
                        request.setTag("GetOfflineTransactionReport");
                        request.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError error) {
                                BasePage.dismissProgress();
                                BasePage.showErrorDialog(OSerRptInput.this, getResources().getString(R.string.error_occured), R.drawable.error);

                            }

                            @Override
                            public void onResponse(String response) {
                                JSONObject jobj = null;
                                try {
                                    // Same brace-delimited extraction as in
                                    // fetchTransactionReport; a null jobj leads to the Data
                                    // Parsing Error dialog below.
                                    jobj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (jobj != null) {
                                    try {
                                        JSONObject jObjt1;
                                        jObjt1 = jobj.getJSONObject("MRRESP");
                                        if (jObjt1.getInt("STCODE") == 0) {
                                            if (transactions.size() > 0)
                                                transactions.clear();
                                            if (jObjt1.get("STMSG") instanceof JSONArray) {
                                                JSONArray rows = jObjt1.getJSONArray("STMSG");
                                                for (int i = 0; i < rows.length(); i++) {
                                                    JSONObject itemObject = rows.getJSONObject(i);
                                                    OfflineTransaction _trn = new OfflineTransaction();
                                                    _trn.setTransactionId(itemObject.getString(("TRNID")));
                                                    _trn.setTransactionDate(itemObject.getString(("TRNDATE")));
                                                    _trn.setCustomerMobile(itemObject.getString(("CSTMOB")));
                                                    _trn.setAmount(itemObject.getString(("AMT")));
                                                    _trn.setStatusText(itemObject.getString(("STTEXT")));
                                                    _trn.setServiceName(itemObject.getString(("SERNAME")));
                                                    transactions.add(_trn);
                                                }
                                            } else {
                                                JSONObject itemObject = jObjt1.getJSONObject("STMSG");
                                                OfflineTransaction _trn = new OfflineTransaction();
                                                _trn.setTransactionId(itemObject.getString(("TRNID")));
                                                _trn.setTransactionDate(itemObject.getString(("TRNDATE")));
                                                _trn.setCustomerMobile(itemObject.getString(("CSTMOB")));
                                                _trn.setAmount(itemObject.getString(("AMT")));
                                                _trn.setStatusText(itemObject.getString(("STTEXT")));
                                                _trn.setServiceName(itemObject.getString(("SERNAME")));
                                                transactions.add(_trn);
                                            }

                                            // The dialog closes only when rows came back or the
                                            // server reported an error; an empty result, a parse
                                            // failure or a network error leaves it open for
                                            // another try.
                                            if (transactions.size() > 0) {
                                                reportAdapter = new ReportAdapter(OSerRptInput.this, R.layout.offline_report_row, transactions);
                                                reportList.setAdapter(reportAdapter);
                                                dialog.dismiss();
                                            } else if (reportAdapter != null) {
                                                reportAdapter.notifyDataSetChanged();
                                            }
                                        }else{
                                            BasePage.showErrorDialog(OSerRptInput.this,jObjt1.getString("STMSG"),R.drawable.error);
                                            dialog.dismiss();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        BasePage.dismissProgress();
                                    }
                                } else {
                                    BasePage.showErrorDialog(OSerRptInput.this,"Data Parsing Error",R.drawable.error);
                                }
                                BasePage.dismissProgress();
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A failure while building the request closes the dialog without a message.
                    dialog.dismiss();
                }
            }
        });
        // Shown last, after every listener has been attached.
        dialog.show();

    }
}
