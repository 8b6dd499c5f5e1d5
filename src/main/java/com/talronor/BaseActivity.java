/*
 * Activity logic that wires drawer navigation, Firebase token upload, wallet and online payment
 * dialogs, logout, file opening and a one-time download of the state list. Two broadcast receivers
 * carry most of the control: menuReceiver lives from onCreate to onDestroy and turns a drawer menu
 * name into a screen change or logout, while tokenReceiver is registered only between onResume and
 * onPause and sends the current token to the server. Server callbacks read status and message from
 * the shared SessionInfo, and only status "0" takes the success path. The payment and wallet
 * dialogs cast the passed context to ActivityCallback, and logout and openFile cast it to
 * Activity. The static selectedWallet and paymentDialog are shared by every instance.
 */
package com.talronor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import com.norvalia.AppController;
import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.RequestBuilder;
import com.norvalia.callbacks.LastRechargeCallback;
import com.norvalia.callbacks.StringCallback;
import com.norvalia.common.AppConfig;
import com.norvalia.model.LastRechargeItem;
import com.norvalia.model.SessionInfo;
import com.norvalia.model.StateItem;
import com.norvalia.requests.BalanceRequest;
import com.norvalia.requests.LastRechargeRequest;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talronor.ActivityCallback;
import com.talronor.crash.CrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends BasePage {


    String tempValue;
    public static String defaultMobileNo = "9999999999";
    public static String appCode = "rechargeportal_m";

    public static String databasePath = "/data/data/com.samplerecharge/databases/";
    public static String firstExtra;
    public static String secondExtra;
    public static String defaultText = "";
    static String baseUrl = "https://www.rechargeportal.example/";
    /**
     * 1-based wallet choice shared by every instance; showWalletSelection reads it, updates it and
     * resets it to 1 on Cancel.
     */
    static int selectedWallet = 1;
    /**
     * Replaced on each fetchStateList call; that call's response listener writes the state rows
     * through this field.
     */
    DatabaseHelper dbHelper;
    /**
     * Reassigned by tokenReceiver on every token broadcast.
     */
    SessionManage sessionManage;
    Object dataObject;

    String firstValue;
    String secondValue;

    /**
     * Static so a dialog's own click listener can reach it; only paymentDialog is assigned in this
     * class, by showPaymentOptions.
     */
    static AlertDialog paymentDialog, extraDialog, confirmDialog;

    public static Boolean enabledFlag = true, activeFlag = true, visibleFlag = true, loadedFlag = false;

    public static ArrayList<String> itemList;

    StringBuilder textBuilder;

    // Receives the Firebase token broadcast and sends the token to the server
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Built from the broadcast's context rather than the activity, and the token from
            // FirebaseInstanceId is stored before the upload is attempted.
            sessionManage = new SessionManage(context);
            sessionManage.setToken(FirebaseInstanceId.getInstance().getToken());
            try {
                // Both extras default to false when the sender leaves them out; an exception from
                // the upload is logged to Crashlytics and shown as the generic error dialog.
                BaseActivity.this.sendTokenToServer(BaseActivity.this, sessionManage,
                        intent.getBooleanExtra("success_dialog", false), intent.getBooleanExtra("progressNeed", false));
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
                BasePage.showErrorDialog(BaseActivity.this, BaseActivity.this.getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }
    };

    // Handles the navigation drawer menu selections
    BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Dispatch is by localized menu label: each block compares menu_name to a string
            // resource, so the sender must put the same resource text in the extra. The blocks are
            // separate ifs, and most of them close the drawer when one exists, open the target
            // screen and finish this one so it does not stay on the back stack.
            String menuName = intent.getStringExtra("menu_name");
            if (menuName.equals(getResources().getString(R.string.home_page))) {
                if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
                Intent homeIntent = new Intent(context, HomePage.class);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                startActivity(homeIntent);
                finish();
            }
            if (menuName.equals(getResources().getString(R.string.contactus))) {
                if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
                Intent contactIntent = new Intent(context, ContactUs.class);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                startActivity(contactIntent);
                finish();
            }
            if (menuName.equals(getResources().getString(R.string.setting))) {
                if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
                // This entry and the notification, complaint and complaint-status entries start
                // their screen without the slide transition.
                Intent settingIntent = new Intent(context, settingList.class);
                startActivity(settingIntent);
                finish();
            }
            if (menuName.equals(getResources().getString(R.string.notification_txt))) {
                if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
                Intent notificationIntent = new Intent(context, NotificationList.class);
                startActivity(notificationIntent);
                finish();
            }
            if (menuName.equals(getResources().getString(R.string.trnstatus))) {
                if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
                Intent statusIntent = new Intent(context, TransactionStatus.class);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                startActivity(statusIntent);
                finish();
            }
            if (menuName.equals(getResources().getString(R.string.whatsapp))) {
                // The URL joins a fixed prefix with the support number from SessionInfo, and
                // ACTION_VIEW hands it to whichever app handles it.
                String whatsappUrl = "https://wa.me/91" + SessionInfo.getSupportNumber();
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                whatsappIntent.setData(Uri.parse(whatsappUrl));
                // Unlike the other entries, this one
                // neither closes the drawer nor finishes this screen.
                startActivity(whatsappIntent);
            }
            if (menuName.equals(getResources().getString(R.string.txt_complaint))) {
                if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
                Intent complaintIntent = new Intent(context, ComplaintRegister.class);
                startActivity(complaintIntent);
                finish();
            }
            if (menuName.equals(getResources().getString(R.string.txt_complaint_status))) {
                if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
                Intent complaintStatusIntent = new Intent(context, ComplaintStatus.class);
                startActivity(complaintStatusIntent);
                finish();
            }
            if (menuName.equals(getResources().getString(R.string.btn_logout))) {
                if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
                // logout finishes this screen itself once the server answers or fails.
                logout(BaseActivity.this);
            }
            if (menuName.equals(getResources().getString(R.string.ministatement))) {
                if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
                try {
                    // The mini statement screen opens only after a fresh LastRechargeRequest comes
                    // back; the keys after the callback name the record fields to read, and
                    // GetLastRecharge is the method passed to execute.
                    if (BasePage.isNetworkConnected(BaseActivity.this)) {
                        new LastRechargeRequest(BaseActivity.this, new LastRechargeCallback() {
                            @Override
                            public void onResult(ArrayList<LastRechargeItem> list) {
                                // Success is judged from the shared SessionInfo status, not from
                                // the list; on "0" LastRecharge opens with returnPage set to home,
                                // otherwise the server message is shown.
                                if (SessionInfo.getStatusCode().equals("0")) {
                                    Intent lastRechargeIntent = new Intent(context, LastRecharge.class);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    lastRechargeIntent.putExtra("returnPage", "home");
                                    startActivity(lastRechargeIntent);
                                    finish();
                                } else {
                                    BasePage.showErrorDialog(context, SessionInfo.getStatusMessage(), R.drawable.error);
                                }
                            }
                        }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID",
                                "SERTYPE").execute("GetLastRecharge");
                    } else {
                        BasePage.showErrorDialog(context, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception ex) {
                    // Exceptions while building or starting the request are only logged, with no
                    // dialog for the user.
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
        }
    };

    /**
     * Enables the manifest-declared NetworkStateReceiver; PackageManager stores this setting
     * across restarts, and DONT_KILL_APP keeps the running process alive while it changes.
     */
    public static void enableNetworkReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, NetworkStateReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Counterpart called by logout, so network-change broadcasts stop reaching that receiver once
     * the user is signed out.
     */
    public static void disableNetworkReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, NetworkStateReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Downloads the state list once: a request is queued only when the cursor exists and the state
     * table has no rows, so a filled table or a null cursor means no network call. The reply is
     * handled asynchronously, replaces the table contents and reports the outcome in a toast.
     */
    void fetchStateList(final Context context) {
        try {
            dbHelper = new DatabaseHelper(context);
            Cursor params = dbHelper.queryTable(DatabaseHelper.STATE_TABLE);
            if (params != null && params.getCount() <= 0) {

                String requestBody = RequestBuilder.buildRequest("GSTL");

                // The request body is wrapped in a SOAP envelope for GetStateList and posted raw
                // to service.asmx, so getBody below supplies the payload instead of form
                // parameters.
                String soapEnvelope = buildSoapEnvelope(requestBody, "GetStateList");

                com.android.volley.Request<String> req = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx", new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.isEmpty()) {

                            try {
                                // The JSON sits inside the SOAP XML reply, so everything from the
                                // first '{' to the last '}' is cut out; a reply with no '{' makes
                                // substring throw, and the catch below prints the trace.
                                int indexOfJSON = response.indexOf("{");
                                int lastIndexOfJSON = response.lastIndexOf("}");

                                JSONObject jsonobject = new JSONObject(response.substring(indexOfJSON, lastIndexOfJSON + 1));
                                Log.d("jsonObject  group2", "" + jsonobject);

                                JSONObject jobj = jsonobject.getJSONObject("MRRESP");

                                String STCODE = jobj.getString("STCODE");
                                // The status code is stored globally before branching, so other
                                // code reading SessionInfo sees this reply's status.
                                SessionInfo.setStatusCode(STCODE);
                                // On status "0" STMSG holds one state object or an array of them;
                                // otherwise it holds a message string.
                                Object oj = jobj.get("STMSG");
                                Toast toast1;
                                if (STCODE.equals("0")) {
                                    ArrayList<StateItem> state_details;
                                    {
                                        state_details = new ArrayList<>();

                                        // The table is cleared before the rows are parsed, so a
                                        // reply whose rows fail to parse leaves it empty and the
                                        // next call fetches again.
                                        dbHelper.clearTable(DatabaseHelper.STATE_TABLE);

                                        // A single state arrives as a bare object rather than a
                                        // one-element array; both shapes fill the same list, e.g.
                                        // an STMSG object with STID 7 yields one StateItem with id
                                        // 7.
                                        if (oj instanceof JSONArray) {
                                            JSONArray miniarray = jobj.getJSONArray("STMSG");
                                            for (int j = 0; j < miniarray.length(); j++) {
                                                JSONObject jsonobj = miniarray.getJSONObject(j);

                                                StateItem st = new StateItem();

                                                st.setId(jsonobj.getInt("STID"));
                                                st.setName(jsonobj.getString("STNM"));

                                                state_details.add(st);
                                            }
                                        } else if (oj instanceof JSONObject) {
                                            JSONObject jsonobj = jobj.getJSONObject("STMSG");
                                            StateItem st = new StateItem();

                                            st.setId(jsonobj.getInt("STID"));
                                            st.setName(jsonobj.getString("STNM"));

                                            state_details.add(st);
                                        }

                                        dbHelper.insertStateList(DatabaseHelper.STATE_TABLE, state_details);
                                        toast1 = Toast.makeText(context, "561" + "State Updated Successfully", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    String statusDesc;
                                    // On a non-zero status the message is stored in SessionInfo
                                    // and read back for the toast.
                                    SessionInfo.setStatusMessage(jobj.getString("STMSG"));
                                    statusDesc = SessionInfo.getStatusMessage();
                                    toast1 = Toast.makeText(context, "561" + " " + statusDesc, Toast.LENGTH_LONG);
                                }
                                toast1.show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // Network errors and timeouts are logged, sent to Crashlytics and shown as
                        // a toast from getErrorMessage; nothing is written, so the empty table
                        // makes the next call retry.
                        com.android.volley.VolleyLog.d("561", "Error: " + error.getMessage());
                        Crashlytics.logException(error);

                        Toast.makeText(context, "561" + " " + getErrorMessage(context, "561", error), Toast.LENGTH_LONG).show();
                    }
                }) {

                    @Override
                    public String getBodyContentType() {
                        // application/soap+xml is the SOAP 1.2 media type.
                        return "application/soap+xml";
                    }

                    @Override
                    public byte[] getBody() {

                        // getBytes uses the platform default charset, which is UTF-8 on Android.
                        return soapEnvelope.getBytes();
                    }
                };
                // Each attempt waits timeoutMs, one retry is allowed, and a backoff multiplier of
                // 1 keeps the retry timeout equal to the first.
                req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(timeoutMs, 1, 1f));
                AppController.getInstance().addToRequestQueue(req, "StateList_Req");

            }
            // The cursor is only needed for its row count, so it is closed right away whether or
            // not a request was queued.
            if (params != null) {
                params.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the check-internet toast when no network is detected; exceptions from the check are
     * logged to Crashlytics.
     */
    public void validateInternetForPayment(Context context, String tempOrderId, double amount, String customerMobile, String paymentProcess, String requestName) {
        try {
            if (!BasePage.isNetworkConnected(context)) {
                Toast.makeText(context, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Pays from the wallet. The context must implement ActivityCallback, because both outcomes
     * cast it. On failure the wallet is reset through onWalletSelected(0).
     */
    public void payWithBalance(final Context context, String tempOrderId, double amount, String customerMobile, String paymentProcess, String requestName) {

        // Created before the request and captured by the callback, which fills in and shows it
        // only on success.
        final AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        try {
            if (BasePage.isNetworkConnected(context)) {
                // BalanceRequest runs paymentProcess with the order details and the literal
                // arguments 0, BALANCE, DISCOUNT and TRUE; the callback decides by the SessionInfo
                // status, not by its result string.
                new BalanceRequest(context, new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        if (SessionInfo.getStatusCode().equals("0")) {
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(SessionInfo.getStatusMessage());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    ((ActivityCallback) context).onPaymentDone();
                                    // After onPaymentDone, HomePage is started on top without
                                    // finishing this screen.
                                    Intent intent = new Intent(BaseActivity.this, HomePage.class);
                                    startActivity(intent);
                                }
                            });
                            // The balance update is sent as soon as the debit succeeds, before the
                            // user confirms the dialog.
                            BasePage.sendBalanceUpdate(context);
                            builder.show();

                        } else {
                            ((ActivityCallback) context).onWalletSelected(0);
                            BasePage.showErrorDialog(context, SessionInfo.getStatusMessage(), R.drawable.error);
                        }
                    }
                }, tempOrderId, amount, 0, customerMobile, requestName, "BALANCE", "DISCOUNT", "TRUE").execute(paymentProcess);
            } else {
                Toast.makeText(context, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Catch Exception Error When App Crash
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            // Installed only when the current default handler is not already a CrashHandler, so
            // creating more screens does not stack handlers; the handler keeps the activity that
            // first installed it.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "BaseActivity"));
        }

        // menuReceiver stays registered for the whole life of the screen, paired with the
        // unregister in onDestroy, so drawer selections reach it even while it is paused.
        BasePage.registerReceiver(this, menuReceiver, "drawer_menu");

        // FLAG_SECURE blocks screenshots and screen recording and blanks the screen in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BasePage.unregisterReceiver(this, menuReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        //Unregister the Token Broadcast receiver
        BasePage.unregisterReceiver(this, tokenReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // register the Token Broadcast receiver
        BasePage.registerReceiver(this, tokenReceiver, "token_send");
        // Registering before super.onResume, with the unregister in onPause, means a token
        // broadcast is handled only while this screen is in the foreground.
        super.onResume();
    }

    public void hideKeyboard(Activity activity) {

        // Needs a focused view for its window token; with no focus nothing happens. The input
        // method manager comes from this activity, not from the one passed in.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void logout(final Context context) {
        // Posts the session request to DoLogout and signs the user out locally whatever the
        // outcome, since the success and error listeners run the same steps; the context must be
        // an Activity because both finish it.
        String requestBody = RequestBuilder.buildSessionRequest();
        BasePage.showProgress(context);

        com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx/DoLogout",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(context, "Logging Out ... ", Toast.LENGTH_SHORT).show();
                        Log.d("PayUMoneySDK Sample", response);

                        AppGlobals.selectedItems = null;

                        // Selected items are cleared, the network receiver is disabled and
                        // requests tagged Logout are cancelled before LoginActivity opens.
                        disableNetworkReceiver(context);
                        AppController.getInstance().getRequestQueue().cancelAll("Logout");

                        BasePage.dismissProgress();
                        Intent intent = new Intent(context, LoginActivity.class);
                        // If a LoginActivity is already in the task, CLEAR_TOP closes the screens
                        // above it, and NEW_TASK lets any context start it; this screen is still
                        // finished explicitly.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // A failure, including a timeout after the single retry, still completes the local
                // logout below.
                com.android.volley.VolleyLog.d("PayUMoneySDK Sample", "Error: " + error.getMessage());

                AppGlobals.selectedItems = null;

                disableNetworkReceiver(context);
                AppController.getInstance().getRequestQueue().cancelAll("Logout");
                BasePage.dismissProgress();

                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Overriding getParams makes Volley send a form-encoded POST body carrying the
                // session request under the sRequest key.
                Map<String, String> params = new HashMap<>();
                params.put("sRequest", requestBody);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(timeoutMs, 1, 1f));
        AppController.getInstance().addToRequestQueue(stringRequest, "Logout");
    }

    /**
     * Offers wallet or online payment in a single-choice list with nothing preselected; tapping a
     * row acts at once, without an OK button, and then closes the dialog.
     */
    public void showPaymentOptions(final Context context, final String tempOrderId, final double amount, final String customerMobile, final String paymentProcess, final String requestName) {

        // Row 0 shows the balance of the wallet that payWithBalance debits (the part before any
        // '|'), as it was when the dialog was built. Row 1 is online payment.
        CharSequence[] cs = new CharSequence[2];
        // E.g. a balance of 250.00|40.00 shows as Wallet Rs 250.00; a balance with no '|' is shown
        // whole.
        cs[0] = "Wallet Rs " + SessionInfo.getBalance().split("\\|")[0];
        cs[1] = "Online Payment";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Payment Option");
        builder.setSingleChoiceItems(cs, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        payWithBalance(context, tempOrderId, amount, customerMobile, paymentProcess, requestName);
                        break;
                    case 1:
                        // Online payment reuses the order details but always passes
                        // PGPaymentProcess instead of the caller's paymentProcess.
                        validateInternetForPayment(context, tempOrderId, amount, customerMobile, "PGPaymentProcess", requestName);
                        break;
                }
                // paymentDialog is static and assigned before show, so it refers to this dialog
                // when a row is tapped; building another payment dialog replaces it.
                paymentDialog.dismiss();
            }
        });
        paymentDialog = builder.create();
        paymentDialog.show();
    }

    public void openFile(File url, Context context) {
        try {

            Uri uri = Uri.fromFile(url);

            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (url.toString().contains(".jpeg") || url.toString().contains(".jpg") || url.toString().contains(".png")) {
                // Image file
                intent.setDataAndType(uri, "image/*");
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else {
                // Other files carry no MIME type, so the handler is resolved from the file URI
                // alone.
                intent.setData(uri);
            }

            ((Activity) context).startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // With no app for the type the user sees the not-installed message, and the exception
            // goes to Crashlytics.
            e.printStackTrace();
            BasePage.showErrorDialog(context, "File supported application is not installed in your device", R.drawable.error);
            Crashlytics.logException(e);

        } catch (NullPointerException e) {
            // A null file makes Uri.fromFile or toString throw, which ends here in the generic
            // error dialog.
            e.printStackTrace();
            BasePage.showErrorDialog(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
            Crashlytics.logException(e);
        }

    }

    /**
     * Asks the user to pick a wallet from the given labels; because selectedWallet is static and
     * 1-based, the list opens on the last choice made on any screen, and setCancelable(false)
     * stops back presses and outside taps from closing it.
     */
    public void showWalletSelection(final Context context, CharSequence[] wallet_details_cs) {

        final AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
        alt_bld.setTitle("Wallet Selection");
        alt_bld.setCancelable(false);
        alt_bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // OK passes the 1-based choice to the ActivityCallback that the context must
                // implement.
                dialog.dismiss();
                ((ActivityCallback) context).onWalletSelected(selectedWallet);
            }
        });

        alt_bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel resets to the first wallet without calling back, so the next dialog opens
                // on row 0.
                selectedWallet = 1;
                dialog.dismiss();
            }
        });

        // The checked row is selectedWallet minus 1, e.g. wallet 2 preselects row 1.
        alt_bld.setSingleChoiceItems(wallet_details_cs, (selectedWallet - 1), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Tapping only records the choice, e.g. row index 1 sets selectedWallet to 2; the
                // callback runs on OK.
                selectedWallet = which + 1;
            }
        });
        AlertDialog alert = alt_bld.create();
        alert.show();
    }
}
