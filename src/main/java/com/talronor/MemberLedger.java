/*
 * Collects a firm, picked from suggestions, and a from and to date, then requests that member's
 * ledger with the "GetMemberLedger" action and opens MemberLedgerReport on status "0". Each date
 * has its own platform DatePickerDialog, which writes the static day, month and year fields and
 * the matching text view. The search button checks the inputs in a fixed order. It then either
 * asks for a wallet when the session has wallet type 2 or fetches at once with wallet 1; after a
 * wallet choice, onWalletSelected runs the same fetch.
 */
package com.talronor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.request.LedgerRequest;
import com.norvalia.model.FirmItem;
import com.norvalia.model.LedgerEntry;
import com.norvalia.model.SessionInfo;
import com.norvalia.listener.LedgerResponseListener;
import com.talronor.crash.CrashHandler;
import com.talronor.home.FirmSuggestionAdapter;
import com.talronor.ActivityCallback;

import java.util.ArrayList;
import java.util.Calendar;

public class MemberLedger extends BaseActivity implements ActivityCallback {

    /**
     * Static, so shared across instances; months are stored 1-based and turned back to zero-based
     * when a picker opens.
     */
    private static int fromYear, fromMonth, fromDay;
    private static int toYear, toMonth, toDay;
    String defaultDate;
    TextView fromDateText, toDateText;
    String fromDate, toDate, firmId, firmName;
    Button searchButton;

    FirmSuggestionAdapter firmAdapter;
    Calendar calendar;
    AutoCompleteTextView firmInput;
    private DatePickerDialog fromDatePicker, toDatePicker;

    ArrayList<FirmItem> firmList = null;
    /**
     * Starts empty and is filled only by a suggestion pick; an empty code blocks the search.
     */
    String memberCode="";

    @Override
    public void onBackPressed() {
        // Back returns to HomePage with backpage set to "report", clearing activities above an
        // existing HomePage, and plays the left-to-right transition.
        finish();
        Intent previousPage = new Intent(MemberLedger.this, HomePage.class);
        previousPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        previousPage.putExtra("backpage", "report");
        startActivity(previousPage);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger);

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MemberLedger.this));
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_memberledger) + "</font>"));

        // Wallet 1 is the default before any search; it is set back to 1 after each reply.
        selectedWallet = 1;
        firmList = new ArrayList<>();

        fromDateText = (TextView) findViewById(R.id.setLedgerFromdate);
        toDateText = (TextView) findViewById(R.id.setLedgerTodate);
        searchButton = (Button) findViewById(R.id.btn);

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH);
        fromMonth = fromMonth + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear; toMonth = fromMonth; toDay = fromDay;
        // Both text views start with today in day/month/year form without zero padding, so the
        // default range is a single day.
        defaultDate = fromDay + "/" + fromMonth + "/" + fromYear;

        fromDateText.setText(defaultDate);
        toDateText.setText(defaultDate);

        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The picker opens at the stored from date; subtracting 1 turns the 1-based month
                // back into DatePicker's zero-based month.
                fromDatePicker = new DatePickerDialog(MemberLedger.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        fromDay = day;
                        fromMonth = month + 1;
                        fromYear = year;

                        // The shown text gains a trailing space, and the search copies fromDate
                        // from this view, so a picked date is sent with that space while the
                        // default date is not.
                        fromDateText.setText(fromDay + "/" + fromMonth + "/" + fromYear + " "
                        );

                    }
                }, fromYear, fromMonth - 1, fromDay);

                fromDatePicker.show();
            }
        });

        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toDatePicker = new DatePickerDialog(MemberLedger.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        toDay = day;
                        toMonth = month + 1;
                        toYear = year;

                        toDateText.setText(toDay + "/" + toMonth + "/" + toYear + " "
                        );
                    }
                }, toYear, toMonth - 1, toDay);
                toDatePicker.show();
            }
        });

        firmInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        firmInput.requestFocus();
        // Suggestions come from getRetailerList with an empty filter; if it returns null, no
        // adapter is set and no suggestions appear. With an adapter, they show after three
        // characters.
        firmList = getRetailerList(MemberLedger.this, "");
        if (null != firmList) {
            firmAdapter = new FirmSuggestionAdapter(MemberLedger.this, R.layout.autocompletetextview_layout, firmList);
            firmInput.setThreshold(3);
            firmInput.setAdapter(firmAdapter);
        }

        firmInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // memberCode is set only by picking a suggestion. Editing the text after a pick
                // drops the earlier code at the next search.
                if (firmAdapter.getCount() > 0) {
                    hideKeyboard(MemberLedger.this);
                    FirmItem obj = firmAdapter.getItem(position);
                    firmId = obj.getFirmId();
                    firmName = obj.getFirmName();
                    memberCode = obj.getMemberCode();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is a case-sensitive match against the picked name. Any difference, or no
                // pick at all (firmName still null), clears memberCode, so the member code check
                // further down rejects the firm.
                if (!firmInput.getText().toString().equals(firmName)) {
                    memberCode = "";
                }
                // Checks run in order: firm text, from date, to date, then a picked member code;
                // the first failure shows its message and stops the search.
                if (firmInput.getText().toString().length() == 0) {
                    showErrorDialog(MemberLedger.this, getResources().getString(R.string.plsenterfirm),R.drawable.error);
                    firmInput.requestFocus();

                } else if (fromDateText.getText().toString().length() == 0) {
                    showErrorDialog(MemberLedger.this, getResources().getString(R.string.plsenterdate),R.drawable.error);
                } else if (toDateText.getText().toString().length() == 0) {
                    showErrorDialog(MemberLedger.this, getResources().getString(R.string.plsenterdate),R.drawable.error);
                } else if (memberCode.isEmpty()) {
                    showErrorDialog(MemberLedger.this, "Firm name is not Valid",R.drawable.error);
                    firmInput.requestFocus();
                }
                else {
                    fromDate = fromDateText.getText().toString();
                    toDate = toDateText.getText().toString();
                    // validateDates checks the stored numbers, while the request sends the
                    // fromDate and toDate strings just copied from the text views.
                    boolean bDateValid = validateDates(MemberLedger.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate");
                    if (bDateValid) {
                        try {

                            // With two wallets the user picks one first; the ledger loads in onWalletSelected
                            if (SessionInfo.getWalletType()==2) {
                                CharSequence[] wallets = {"Regular Wallet", "DMR Wallet"};
                                showWalletSelection(MemberLedger.this, wallets);
                            }else{
                                selectedWallet = 1;
                                fetchMemberLedger(MemberLedger.this, selectedWallet);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void fetchMemberLedger(MemberLedger memberLedger, int wallet){
        if (BasePage.isNetworkConnected(MemberLedger.this)) {
            // After the listener come memberCode, the wallet number and the five field names of a
            // ledger row.
            LedgerRequest ledReq = new LedgerRequest(MemberLedger.this, fromDate, toDate, new LedgerResponseListener() {
                @Override
                public void onResponse(ArrayList<LedgerEntry> ledger) {
                    // On status "0" the report opens and this activity finishes; otherwise the
                    // server's message is shown and the inputs stay as they were.
                    if (SessionInfo.getStatusCode().equals("0")) {
                        selectedWallet = 1;
                        Intent newActivity = new Intent(MemberLedger.this, MemberLedgerReport.class);
                        startActivity(newActivity);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        finish();
                    } else {
                        BasePage.showErrorDialog(MemberLedger.this, SessionInfo.getStatusMessage(), R.drawable.error);
                    }

                    // This runs after either branch, so each new search starts from wallet 1
                    // again.
                    selectedWallet = 1;
                }
            }, memberCode, wallet, "TRNDATE", "PARTICULARS", "CRAMT", "DRAMT", "BALANCE");
            ledReq.sendRequest("GetMemberLedger");
        } else {
            showErrorDialog(MemberLedger.this, this.getResources().getString(R.string.checkinternet),R.drawable.error);
        }
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onWalletSelected(int wallet) {
        try {
            // The request uses the selectedWallet field, along with the fromDate, toDate and
            // memberCode that the search button set just before.
            fetchMemberLedger(MemberLedger.this, selectedWallet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any progress indicator still on screen is dismissed once this activity is paused.
        BasePage.dismissProgress();
    }
}
