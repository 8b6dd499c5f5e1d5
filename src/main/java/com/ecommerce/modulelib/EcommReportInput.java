/*
 * Lets the user look up order status, once as soon as the screen opens and again through a
 * slide-in dialog that takes either an order id or an order date. Both paths pass orderId and
 * orderDate to OrderListLoader with the ECOM_OrderStatus action. They then branch on the status
 * code held in SessionInfo, showing SessionInfo's status message as an error when it is not "0".
 * The static selected and default date fields are shared by the single-date picker, the range
 * callback and the submit check. The submit check compares the date text with the default date to
 * tell whether the date was changed. showReportDialog has to run before onDateSet, because
 * orderDateView is bound only there.
 */
package com.ecommerce.modulelib;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norvalia.BasePage;
import com.norvalia.callbacks.StringCallback;
import com.norvalia.model.SessionInfo;
import com.prinefen.DrawableIds;
import com.prinefen.MenuIds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;
import java.util.Objects;

/**
 * Screen for looking up order status by order id or by order date. On a "0" status it opens
 * EcommReport with request code 200. It also receives date-range picks through onDateSet.
 */
public class EcommReportInput extends androidx.appcompat.app.AppCompatActivity
        implements com.borax12.materialdaterangepicker.date.DatePickerDialog.OnDateSetListener {

    /**
     * The two filters handed to OrderListLoader; both are null until the first submit or range
     * pick.
     */
    String orderDate, orderId;
    /**
     * These view fields are rebound to the new dialog's views on every showReportDialog call, so
     * they refer to the most recently built dialog.
     */
    TextView orderDateView;
    EditText orderIdInput;
    Button submitButton;
    FloatingActionButton filterButton;
    Calendar calendar;
    private DatePickerDialog datePickerDialog;
    /**
     * Static, so the values outlive this activity and are shared by every instance of it. Months
     * are kept 1-based, while Calendar and DatePickerDialog use 0-based months, hence the +1 and
     * -1 conversions below.
     */
    static int selectedYear, selectedMonth, selectedDay, defaultYear, defaultMonth, defaultDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecomm_reoort_input);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        filterButton = findViewById(R.id.fab_filter);
        //Get Currnet Date
        calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March, reported as 2, is stored as 3.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DATE);
        // The default date starts as today; the submit check relies on it to tell an untouched
        // date from a chosen one.
        defaultYear = selectedYear;
        defaultMonth = selectedMonth;
        defaultDay = selectedDay;

        // Each tap opens a new search dialog; showReportDialog hides this button until that dialog
        // is dismissed.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
        // orderId and orderDate are still null here, so this first lookup is sent with neither
        // filter set.
        fetchOrderStatus();

    }

    /**
     * Sends the lookup only when a network is available, otherwise shows the no-internet message.
     * The callback ignores its result string and branches only on SessionInfo's status code. An
     * exception while building or starting the request is printed and sent to Crashlytics, with no
     * dialog shown.
     */
    private void fetchOrderStatus() {
        try {
            if (BasePage.isNetworkConnected(EcommReportInput.this)) {
                OrderListLoader orderLoader = new OrderListLoader(EcommReportInput.this, new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        if (SessionInfo.getStatusCode().equals("0")) {

                            Intent pay = new Intent(EcommReportInput.this, EcommReport.class);
                            startActivityForResult(pay, 200);
                            // Called right after starting the report so that screen slides in from
                            // the right.
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            BasePage.showErrorDialog(EcommReportInput.this, SessionInfo.getStatusMessage(), DrawableIds.error);
                        }
                    }
                }, orderId, orderDate);
                orderLoader.loadOrders("ECOM_OrderStatus");
            } else {
                BasePage.showErrorDialog(EcommReportInput.this, getResources().getString(R.string.checkinternet), DrawableIds.error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Builds a new dialog on every call and binds the form fields to it. The date text is
     * prefilled with the default date as day/month/year without zero padding, so the fifth of
     * March shows as 5/3 followed by the year. Submitting checks that exactly one of order id and
     * date is given, then runs the same lookup as fetchOrderStatus.
     */
    void showReportDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A transparent window background lets the layout's own background show in place of
            // the default dialog frame.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } else {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ecommerce_report_input);
        dialog.setCancelable(true);
        filterButton.setVisibility(View.GONE);
        dialog.setOnDismissListener(d -> filterButton.setVisibility(View.VISIBLE));
        orderDateView = dialog.findViewById(R.id.order_date);
        orderIdInput = dialog.findViewById(R.id.order_id);
        submitButton = dialog.findViewById(R.id.btnSubmit);
        orderDateView.setText(defaultDay + "/" + defaultMonth + "/" + defaultYear);

        orderDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the last chosen date, turning the stored 1-based month back
                // into the 0-based month DatePickerDialog expects.
                datePickerDialog = new DatePickerDialog(EcommReportInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Only the selected trio changes here and the default trio stays as it
                        // was, so a newly picked date no longer matches the default in the submit
                        // check.
                        selectedDay = dayOfMonth;
                        selectedMonth = monthOfYear + 1;
                        selectedYear = year;
                        orderDateView.setText(selectedDay + "/" + selectedMonth
                                + "/" + selectedYear);

                    }
                }, selectedYear, selectedMonth - 1, selectedDay);
                datePickerDialog.show();

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are read again from the views on every submit. This replaces
                // whatever onDateSet stored in orderDate.
                orderDate = orderDateView.getText().toString();
                orderId = orderIdInput.getText().toString();
                // The prefilled date is dropped when an order id is typed.
                if (orderId.length() > 0 && orderDate.equals(defaultDay + "/" + defaultMonth + "/" + defaultYear)) {
                    orderDate = "";
                }

                // Worked case: an id is typed and the date is left at its default, so orderDate is
                // cleared above and the lookup runs by id alone. If another date or a range was
                // picked, the text no longer matches the default and this branch rejects the pair.
                if (orderDate.length() > 0 && orderId.length() > 0) {
                    BasePage.showErrorDialog(EcommReportInput.this, "Please Enter Only One from OrderId or Order Date", DrawableIds.error);
                } else if (orderDate.length() == 0 && orderId.length() == 0) {
                    BasePage.showErrorDialog(EcommReportInput.this, "Please Enter Any One from OrderId or Order Date", DrawableIds.error);
                } else {
                    try {
                        if (BasePage.isNetworkConnected(EcommReportInput.this)) {
                            // Same request and outcome handling as fetchOrderStatus, now carrying
                            // the values just read from the dialog.
                            OrderListLoader orderLoader = new OrderListLoader(EcommReportInput.this, new StringCallback() {
                                @Override
                                public void onResult(String result) {
                                    if (SessionInfo.getStatusCode().equals("0")) {

                                        Intent pay = new Intent(EcommReportInput.this, EcommReport.class);
                                        startActivityForResult(pay, 200);
                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    } else {
                                        BasePage.showErrorDialog(EcommReportInput.this, SessionInfo.getStatusMessage(), DrawableIds.error);
                                    }
                                }
                            }, orderId, orderDate);
                            orderLoader.loadOrders("ECOM_OrderStatus");
                        } else {
                            BasePage.showErrorDialog(EcommReportInput.this, getResources().getString(R.string.checkinternet), DrawableIds.error);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }
                }
            }
        });
        dialog.show();
    }


    /**
     * Returning true lets the inflated menu show; a NumberFormatException from inflation is only
     * logged.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(MenuIds.menu_rt, menu);
        } catch (NumberFormatException ex) {
            Crashlytics.logException(ex);
        }
        return true;
    }

    /**
     * Sign-out is passed on as a local "drawer_menu" broadcast carrying the logout label as
     * menu_name, and then this screen finishes. Every path returns true, so unmatched items are
     * also reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_signout:
                Intent intent = new Intent("drawer_menu");
                intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EcommReportInput.this).sendBroadcast(intent);
                finish();
                return true;
            case R.id.action_recharge_status:
                BasePage objBP = new BasePage();
                objBP.checkLastRecharge(EcommReportInput.this);
                return true;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Range callback: the range start goes into the selected trio, the range end into the default
     * trio, and orderDate takes the end date. The view then holds both ends joined by " - ", which
     * never equals the default date, so typing an order id after a range pick leads to the "Only
     * One" error.
     */
    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        selectedDay = dayOfMonth;
        selectedMonth = monthOfYear + 1;
        selectedYear = year;
        // Moving the default to the range end also changes what the next dialog prefills and what
        // the submit check treats as the untouched date.
        defaultDay = dayOfMonthEnd;
        defaultMonth = monthOfYearEnd + 1;
        defaultYear = yearEnd;

        String selectedDate = selectedDay + "/" + selectedMonth + "/" + selectedYear + " - " + defaultDay + "/" + defaultMonth + "/" + defaultYear;
        orderDate = defaultDay + "/" + defaultMonth + "/" + defaultYear;
        orderDateView.setText(selectedDate);
    }
}
