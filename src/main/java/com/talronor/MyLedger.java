/*
 * Lets the member pick a date range, then fetches ledger entries for it with a Volley SOAP POST
 * and hands them to MyLedgerReport. onCreate sets the range to today and calls refreshLedger at
 * once. The filter button opens a range picker, and onDateSet stores the new range and calls
 * refreshLedger again. refreshLedger validates the range and then either fetches wallet 1 directly
 * or asks the user for a wallet; onWalletSelected then fetches BaseActivity.selectedWallet. Parsed
 * rows go into the static list in LedgerEntry, which the report screen reads.
 */
package com.talronor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.RequestBuilder;
import com.norvalia.common.AppConfig;
import com.norvalia.model.LedgerEntry;
import com.norvalia.model.SessionInfo;
import com.crashlytics.android.Crashlytics;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talronor.crash.CrashHandler;
import com.talronor.ActivityCallback;
import com.norvalia.AppGlobals;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLedger extends BaseActivity implements ActivityCallback, DatePickerDialog.OnDateSetListener {

    /**
     * The date parts are static, so every instance shares them. Months are stored 1-based here,
     * not in Calendar's 0-based form.
     */
    private static int startYear;
    private static int startMonth;
    private static int startDay;
    private static int endYear;
    private static int endMonth;
    private static int endDay;
    Calendar calendar;
    AutoCompleteTextView memberSearch;
    FloatingActionButton filterFab;

    /**
     * Day, month and year joined by '/' with no zero padding; for example, day 5 of month 3 begins
     * "5/3/". These two strings are what the request sends.
     */
    String fromDate, toDate;

    /**
     * If validateDates rejects the range, no request is sent. For wallet type 2 the user picks
     * a wallet first and onWalletSelected does the fetch; otherwise wallet 1 is fetched at once.
     */
    private void refreshLedger() {
        // validateDates takes month, year, day for each end in that order, plus a mode key. It
        // returns false to block the request.
        boolean isvalid = validateDates(this, startMonth, startYear, startDay,
                endMonth, endYear, endDay, "validatebothFromToDate");
        if (isvalid) {
            try {
                if (SessionInfo.getWalletType() == 2) {
                    // No fetch happens here; the chosen wallet arrives later through
                    // onWalletSelected.
                    showWalletSelection(this, new CharSequence[]{"Regular Wallet","DMR Wallet"});
                } else {
                    // Keeps the shared selectedWallet consistent with the wallet actually
                    // requested.
                    BaseActivity.selectedWallet = 1;
                    fetchLedger(1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger);
        // Installs the crash handler only if one is not already set, so recreating the screen does
        // not replace it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_myledger) + "</font>"));

        // Starts each visit on wallet 1, whatever an earlier screen left in the shared field.
        BaseActivity.selectedWallet=1;

        /** Get Current Date of MobileDevice  */
        calendar = Calendar.getInstance();
        startYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so January (0) is stored as 1.
        startMonth = calendar.get(Calendar.MONTH) + 1;
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        endYear = startYear;
        endMonth = startMonth;
        endDay = startDay;
        fromDate = startDay + "/" + startMonth + "/" + startYear;
        toDate = endDay + "/" + endMonth + "/" + endYear;

        filterFab = (FloatingActionButton) findViewById(R.id.fab_filter);
        memberSearch = (AutoCompleteTextView) findViewById(R.id.member_autocomplete);
        memberSearch.setVisibility(View.GONE);
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date captured in onCreate. calendar is never updated, so
                // an earlier choice is not preselected. The month is passed 0-based, as read from
                // Calendar.
                DatePickerDialog dpd = DatePickerDialog.newInstance(MyLedger.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                dpd.setAutoHighlight(true);
                // The transition-overlap setters need API 21 or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);

                }


                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        // Fetches today's ledger straight away, before the user touches the filter.
        refreshLedger();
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

        // Only recharge status and sign-out are handled; any other item is consumed with no
        // action.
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

    /**
     * Shows progress, wraps the ledger request in a SOAP envelope for GetMemberLedger, and posts
     * it to the base URL plus service.asmx. Each response and error path dismisses the progress
     * before showing a dialog or opening the report.
     */
    private void fetchLedger(final int walletType) {

        try {

            BasePage.showProgress(this);

            final String mrequest = RequestBuilder.getMemberLedgerRequest(fromDate, toDate, "", walletType);
            String urlNameSpace = "GetMemberLedger";
            final String data = buildSoapEnvelope(mrequest, urlNameSpace);
            String tag_string_req = "MyLedger_Req";


            Request<String> strReq = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("MyLedger", response);

                    // Cancels anything else still queued under the same tag, so only this response
                    // is acted on.
                    AppController.getInstance().getRequestQueue().cancelAll("MyLedger_Req");
                    try {
                        // The JSON sits inside the SOAP reply, so this keeps the text from the
                        // first '{' to the last '}' inclusive. If there is no '{', indexOf is -1,
                        // substring throws, and the generic catch below shows the error dialog.
                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject object = new JSONObject(response);
                        Log.d("jsonObject", "" + object);
                        JSONObject jObject = object.getJSONObject("MRRESP");

                        // "0" is the only status that leads to the report; any other code shows
                        // STMSG as an error.
                        SessionInfo.setStatusCode(jObject.getString("STCODE"));
                        if ((SessionInfo.getStatusCode()).equals("0")) {
                            ArrayList<LedgerEntry> arryLedger = new ArrayList<>();
                            // STMSG is an array for several entries, an object for one
                            Object check = jObject.get("STMSG");
                            // STMSG comes in three shapes: an array gives several rows, an object
                            // gives one row, and anything else is read as a message string with no
                            // rows.
                            if (check instanceof JSONArray) {
                                JSONArray jsonarray = jObject.getJSONArray("STMSG");
                                for (int i = 0; i < jsonarray.length(); i++) {

                                    JSONObject jObject1 = jsonarray.getJSONObject(i);
                                    LedgerEntry objledger = new LedgerEntry();
                                    objledger.setTrnDate(jObject1.getString("TRNDATE"));
                                    objledger.setParticulars(jObject1.getString("PARTICULARS"));
                                    objledger.setCrAmt(jObject1.getString("CRAMT"));
                                    objledger.setDrAmt(jObject1.getString("DRAMT"));
                                    objledger.setBalance(jObject1.getString("BALANCE"));
                                    arryLedger.add(objledger);
                                }
                            } else if (check instanceof JSONObject) {
                                JSONObject jObject1 = jObject.getJSONObject("STMSG");
                                LedgerEntry objledger = new LedgerEntry();
                                objledger.setTrnDate(jObject1.getString("TRNDATE"));
                                objledger.setParticulars(jObject1.getString("PARTICULARS"));
                                objledger.setCrAmt(jObject1.getString("CRAMT"));
                                objledger.setDrAmt(jObject1.getString("DRAMT"));
                                objledger.setBalance(jObject1.getString("BALANCE"));
                                arryLedger.add(objledger);
                            } else {
                                // With a plain message, an empty list is still stored and the
                                // report screen still opens.
                                SessionInfo.setStatusMessage(jObject.getString("STMSG"));

                            }
                            // Must be set before the report starts, because MyLedgerReport reads
                            // this list in its onCreate.
                            LedgerEntry.setLedgerList(arryLedger);
                            BasePage.dismissProgress();
                            Intent intent = new Intent(MyLedger.this, MyLedgerReport.class);
                            // MyLedgerReport sets RESULT_OK before it closes on back.
                            startActivityForResult(intent, 23);
                            MyLedger.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                        } else {
                            SessionInfo.setStatusMessage(jObject.getString("STMSG"));

                            BasePage.dismissProgress();
                            BasePage.showErrorDialog(MyLedger.this, SessionInfo.getStatusMessage(), R.drawable.error);

                        }

                        // Resets the wallet after any parsed status; if an exception is thrown,
                        // this line is skipped.
                        BaseActivity.selectedWallet = 1;
                    } catch (JSONException e) {
                        BasePage.dismissProgress();
                        e.printStackTrace();

                        BasePage.showErrorDialog(MyLedger.this, "MyLedger  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                        Crashlytics.logException(e);
                    } catch (Exception e) {
                        BasePage.dismissProgress();
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.showErrorDialog(MyLedger.this, "MyLedger  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MyLedger", "Error: " + error.getMessage());
                    Crashlytics.logException(error);


                    BasePage.dismissProgress();


                    // Every message starts with the "MyLedger  " prefix. NoConnectionError is a
                    // subclass of NetworkError in Volley, so it must be tested first or it would
                    // get the generic network text.
                    String err_msz = "MyLedger  ";
                    if (error instanceof TimeoutError) {
                        err_msz = err_msz + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain);
                    } else if (error instanceof NoConnectionError) {
                        err_msz = err_msz + getResources().getString(R.string.checkinternet);
                    } else if (error instanceof AuthFailureError) {
                        err_msz = err_msz + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain);
                    } else if (error instanceof ServerError) {
                        err_msz = err_msz + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain);
                    } else if (error instanceof NetworkError) {
                        err_msz = err_msz + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain);
                    } else {
                        err_msz = err_msz + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain);
                    }

                    BasePage.showErrorDialog(MyLedger.this, err_msz, R.drawable.error);


                }
            }) {


                @Override
                public String getBodyContentType() {
                    // Sent as SOAP 1.2 content, matching the envelope built above.
                    return "application/soap+xml";
                }

                @Override
                public byte[] getBody() {
                    // Encodes the envelope with the platform default charset.
                    return data.getBytes();
                }

            };

// Adding request to request queue

            strReq.setRetryPolicy(new DefaultRetryPolicy(BasePage.timeoutMs, 1, 1.0f));
            // Queued under "MyLedger_Req", the tag onResponse cancels. The retry policy above
            // allows one retry, and a backoff multiplier of 1.0 keeps the retry at the same
            // timeout.
            AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
        } catch (Exception e) {
            // Failures while building or queueing the request are only logged.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();


        // Clears any progress dialog when the screen leaves the foreground, for example as the
        // report screen opens.
        BasePage.dismissProgress();


    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onWalletSelected(int which) {
        try {
            fetchLedger(selectedWallet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        startDay = dayStart;
        // The picker reports 0-based months, so a monthStart of 11 becomes 12.
        startMonth = monthStart + 1;
        startYear = yearStart;
        endDay = dayEnd;
        endMonth = monthEnd + 1;
        endYear = yearEnd;
        fromDate = startDay + "/" + startMonth + "/" + startYear;
        toDate = endDay + "/" + endMonth + "/" + endYear;
        // Runs the new range through validation before any request.
        refreshLedger();
    }

    @Override
    public void onBackPressed() {
// close the drawer on back pressed if it is open
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                finish();
                Intent intent = new Intent(this, ReportList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            }
        } else {
            finish();
            Intent intent = new Intent(this, ReportList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

}
