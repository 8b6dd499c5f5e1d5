/*
 * Runs the confirm-and-send screen for a money transfer to one recipient, whose bank, name,
 * account, id and mobile arrive as intent extras. Tapping send checks the service flags, the
 * amount and the SMS pin, then calls fetchTransactionCharge, which posts an "NGTC" SOAP request
 * and shows the charge in a yes/no dialog. Only the yes button calls sendTransaction, which posts
 * an "NTR" request carrying the location strings and, on STCODE 0, updates the session balance,
 * clears the form and offers a dialog leading to NPPMTSend. When the LOCATION_REQUIRED preference
 * is 1, location updates are requested and onLocationReceived fills the latitude, longitude and
 * accuracy fields that sendTransaction needs before it will post.
 */
package com.solritra.nppmoneytransfer;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.crashlytics.android.Crashlytics;

import com.akhgupta.easylocation.EasyLocationAppCompatActivity;
import com.akhgupta.easylocation.EasyLocationRequest;
import com.akhgupta.easylocation.EasyLocationRequestBuilder;
import com.norvalia.BasePage;
import com.norvalia.RequestBuilder;
import com.norvalia.common.AppConfig;
import com.norvalia.model.SessionInfo;
import com.google.android.gms.location.LocationRequest;
import com.solritra.nppmoneytransfer.listener.MoneyTransferListener;
import com.solritra.nppmoneytransfer.model.Beneficiary;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class NPPsenddetail extends EasyLocationAppCompatActivity implements MoneyTransferListener {
    NPPBasePage nppBasePage;
    private EditText pinInput, amountInput;
    Button sendButton;
    RadioButton impsRadio;
    private PrefManager prefs;
    /**
     * Filled in onCreate from the intent extras; an absent extra leaves the field null, which then
     * shows as empty text in the views and as "null" in the confirmation text.
     */
    String bankName="", recipientName="", accountNo="", recipientId="", mobileNo="";
    private TextView bankSummaryView, recipientNameView, recipientAcnoView;
    private EasyLocationRequest easyLocation;
    private BasePage basePage;
    /**
     * Stay empty until onLocationReceived runs; fetchTransactionCharge never uses them, while
     * sendTransaction blocks on them when location is required.
     */
    private String longitude = "", latitude = "", accuracy = "";
    String logTag = NPPsenddetail.class.getSimpleName();
    /**
     * Holds the STMSG of the last successful charge lookup and is reset to empty when the lookup
     * returns a non-zero STCODE.
     */
    String chargeMessage = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npp_send_detail_custom_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        accountNo = intent.getStringExtra("RAcno");
        recipientId = intent.getStringExtra("Rid");
        bankName = intent.getStringExtra("Rbname");
        recipientName = intent.getStringExtra("Rname");
        mobileNo=intent.getStringExtra("Rmobno");

        prefs = new PrefManager(NPPsenddetail.this);

        nppBasePage = new NPPBasePage();

        basePage = new BasePage();

        amountInput = findViewById(R.id.send_amount);

        pinInput = findViewById(R.id.smsPin);

        impsRadio = findViewById(R.id.radioIMPS);

        sendButton = findViewById(R.id.bottomDialog_send);

        recipientNameView = findViewById(R.id.summary_recepient_name);

        recipientAcnoView = findViewById(R.id.summary_recepient_acno);

        bankSummaryView = findViewById(R.id.bank_summary);

        // High-accuracy updates with a 6000 ms maximum wait; the builder below falls back to the
        // last known location after 3000 ms.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setMaxWaitTime(6000L);

        EasyLocationRequestBuilder easyLocationBuilder = new EasyLocationRequestBuilder();
        easyLocationBuilder.setLocationRequest(locationRequest);
        easyLocationBuilder.setFallBackToLastLocationTime(3000L);
        easyLocationBuilder.setLocationPermissionDialogTitle(getString(R.string.location_permission_dialog_title));
        easyLocationBuilder.setLocationPermissionDialogMessage("For The Transaction This Permission Needed");
        easyLocationBuilder.setLocationPermissionDialogNegativeButtonText("Cancel");
        easyLocationBuilder.setLocationPermissionDialogPositiveButtonText("Go" );
        easyLocationBuilder.setLocationSettingsDialogTitle(getString(R.string.location_services_off));
        easyLocationBuilder.setLocationSettingsDialogMessage(getString(R.string.open_location_settings));
        easyLocation = easyLocationBuilder.build();

        // Location is requested only when the preference is 1; with the default 0 the location
        // fields stay empty and sendTransaction skips its location check.
        if (prefs.getInt(PrefManager.LOCATION_REQUIRED, 0) == 1) {
            requestLocationUpdates(easyLocation);
        }

        bankSummaryView.setText(bankName);
        recipientAcnoView.setText(accountNo);
        recipientNameView.setText(recipientName);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags default to 0, so the send is blocked unless the preferences mark at
                // least one of IMPS or NEFT as available.
                if (prefs.getInt(PrefManager.IMPS_STATUS, 0) == 0 && prefs.getInt(PrefManager.NEFT_STATUS, 0) == 0) {
                    nppBasePage.showErrorMessage(NPPsenddetail.this, "Temporary Services Not Available");
                    return;
                }
                String amount = amountInput.getText().toString();

                String pin = pinInput.getText().toString();

                // Only emptiness is checked here; the amount text goes unchanged into the charge
                // request and, after confirmation, the transaction request.
                if (amount.length() > 0) {
                    // The typed pin must equal the session's SMS password exactly; no request is
                    // made when it doesn't.
                    if (pin.equals(SessionInfo.getSmsPassword())) {
                        // 1 = IMPS, 2 = NEFT
                        int flag = 1;
                        // The radio button decides the mode: checked IMPS gives flag 1, anything
                        // else gives flag 2, which the charge dialog later shows as "NEFT".
                        if (impsRadio.isChecked())
                            flag = 1;
                        else
                            flag = 2;
                        // Only the charge lookup starts here; the transaction itself runs after
                        // the user confirms the charge dialog.
                        fetchTransactionCharge(amount, flag);
                    } else
                        nppBasePage.showErrorMessage(NPPsenddetail.this, "Kindly Check SMS Pin");
                } else
                    nppBasePage.showErrorMessage(NPPsenddetail.this, "Kindly Enter Amount");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        } catch (NumberFormatException e) {
            Crashlytics.logException(e);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Delegates the last-recharge check to a new BasePage and consumes the click.
        if (id == R.id.action_recharge_status) {
            new BasePage().checkLastRecharge(NPPsenddetail.this);
            return true;
        }

        // Logs out through BaseActivity.logout, which closes this screen and opens the login.
        if (id == R.id.action_signout) {
            new com.talronor.BaseActivity().logout(this);
            return true;
        }
        // The up arrow closes this screen; every item, handled or not, is reported as consumed by
        // the true below.
        if (id == android.R.id.home) {

            finish();

        }

        return true;
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
        // While location is required, requestLocationUpdates(easyLocation) is called again, as in onCreate.
        if (prefs.getInt(PrefManager.LOCATION_REQUIRED, 0) == 1) {
            requestLocationUpdates(easyLocation);
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        // Like onLocationProviderDisabled, this re-issues the request while location is required,
        // so the prompt can repeat after each denial.
        if (prefs.getInt(PrefManager.LOCATION_REQUIRED, 0) == 1) {
            requestLocationUpdates(easyLocation);
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        // All three values are written together, which is what the empty-field check in
        // sendTransaction relies on.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        accuracy = String.valueOf(location.getAccuracy());
    }

    /**
     * Sender and beneficiary callbacks from MoneyTransferListener are left empty; this screen
     * reacts to none of them.
     */
    @Override
    public void onSenderDetail(String message, int isSenderRegistered, String senderMobile, ArrayList<Beneficiary> bene) {

    }

    @Override
    public void onVerifyStatus(int isVerified) {

    }

    @Override
    public void onBeneficiaryList(ArrayList<Beneficiary> b) {

    }

    /**
     * Left empty; fixes reach this screen only through onLocationReceived.
     */
    @Override
    public void onLocationPermissionGranted() {

    }

    /**
     * Reached only from the yes button of the charge dialog, with the same amount and flag that
     * were priced.
     */
    final void sendTransaction(String amount, int flag) {

        try {
            if (prefs.getInt(PrefManager.LOCATION_REQUIRED, 0) == 1) {
                // Because onLocationReceived() fills all three fields at once, this blocks exactly when no fix has
                // arrived yet.
                if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                    nppBasePage.showErrorMessage(this, "Location detail not found");
                    return;
                }
            }
            // The progress indicator is dismissed in the error callback, after STCODE is read, and
            // in each catch block.
            BasePage.showProgress(NPPsenddetail.this);
            // "NTR" carries the sender mobile saved in preferences, the recipient id from the
            // intent and the three location strings, which are empty when location isn't required.
            String soapRequest = RequestBuilder.buildDmrRequest("NTR", amount, flag, prefs.getString(PrefManager.SENDER_MOBILE, ""), recipientId, longitude, latitude, accuracy);
            String mainRequest = basePage.buildSoapEnvelope(soapRequest, "NPP_TransactionRequest");
            // A dedicated client with three-minute connect, read and write timeouts is used for
            // this request only; the charge lookup uses the library's own client.
            OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
            httpClient.connectTimeout(3, TimeUnit.MINUTES);
            httpClient.readTimeout(3, TimeUnit.MINUTES);
            httpClient.writeTimeout(3, TimeUnit.MINUTES);
            OkHttpClient okHttpClient = httpClient.build();

            // The SOAP envelope is posted to DMRService.asmx under the configured base URL,
            // encoded with getBytes() in the platform default charset.
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(mainRequest.getBytes());
            request.setTag("NPP_TransactionRequest");
            request.setPriority(Priority.HIGH);
            request.setOkHttpClient(okHttpClient);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    // Both branches dismiss the progress indicator and show the same common error;
                    // the non-zero branch also logs the code and error body.
                    if (error.getErrorCode() != 0) {
                        // received error from server
                        Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                        BasePage.dismissProgress();
                        nppBasePage.showErrorMessage(NPPsenddetail.this, getResources().getString(R.string.common_error));
                    } else {
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                        BasePage.dismissProgress();
                        nppBasePage.showErrorMessage(NPPsenddetail.this, getResources().getString(R.string.common_error));
                    }
                }

                @Override
                public void onResponse(String response) {
                    // With an empty body nothing below runs, so the progress indicator stays up
                    // and no message appears.
                    if (!response.isEmpty()) {
                        try {
                            // Keeps the text from the first "{" through the last "}", so a JSON
                            // object wrapped in SOAP XML is cut out intact; if either brace is
                            // absent, substring throws and the catch shows the common error.
                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObj = new JSONObject(response);
                            Log.d(logTag, "" + jsonObj);
                            jsonObj = jsonObj.getJSONObject("MRRESP");
                            // STCODE 0 means success; any other code shows the server's STMSG as
                            // an error.
                            int statusCode = jsonObj.getInt("STCODE");
                            BasePage.dismissProgress();
                            if (statusCode == 0) {
                                // The session figures are replaced from BALANCE, DISCOUNT and OS
                                // before the form is cleared and the mode reset to IMPS.
                                SessionInfo.setBalance(jsonObj.getString("BALANCE"));
                                SessionInfo.setDiscount(jsonObj.getString("DISCOUNT"));
                                SessionInfo.setOs(jsonObj.getString("OS"));
                                recipientNameView.setText("");
                                bankSummaryView.setText("");
                                recipientAcnoView.setText("");
                                impsRadio.setChecked(true);
                                amountInput.setText("");
                                pinInput.setText("");
                                BasePage.sendBalanceUpdate(NPPsenddetail.this);
                                new AwesomeInfoDialog(NPPsenddetail.this)
                                        .setTitle(AppConfig.getAppTitle())
                                        .setMessage(jsonObj.getString("STMSG"))
                                        .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                        .setCancelable(true)
                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick(new Closure() {
                                            @Override
                                            public void exec() {
                                                // OK opens NPPMTSend on top of this screen; this
                                                // activity is not finished here.
                                                Intent intent = new Intent(NPPsenddetail.this, NPPMTSend.class);
                                                startActivity(intent);
                                            }
                                        })

                                        .show();
                            } else {
                                nppBasePage.showErrorMessage(NPPsenddetail.this, jsonObj.getString("STMSG"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgress();
                            nppBasePage.showErrorMessage(NPPsenddetail.this, getResources().getString(R.string.common_error));
                        }

                    }
                }
            });
        } catch (Exception e)
        {
            // Failures while building or sending the request are reported with the same common
            // error as the callbacks.
            e.printStackTrace();
            BasePage.dismissProgress();
            nppBasePage.showErrorMessage(NPPsenddetail.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Asks the server for the charge before any transfer; it posts "NGTC" with empty location
     * strings, so it works before a location fix arrives.
     */
    private void fetchTransactionCharge(String amount, int flag) {

        try {
            BasePage.showProgress(this);
            String soapRequest = RequestBuilder.buildDmrRequest("NGTC", amount, flag, prefs.getString(PrefManager.SENDER_MOBILE, ""), recipientId, "", "", "");
            String mainRequest = basePage.buildSoapEnvelope(soapRequest, "NPP_GetTransactionCharge");
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(mainRequest.getBytes());
            request.setTag("NPP_GetTransactionCharge");
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        // received error from server
                        Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                        BasePage.dismissProgress();
                        nppBasePage.showErrorMessage(NPPsenddetail.this, getResources().getString(R.string.common_error));
                    } else {
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                        BasePage.dismissProgress();
                        nppBasePage.showErrorMessage(NPPsenddetail.this, getResources().getString(R.string.common_error));
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            // Same extraction as in sendTransaction: for a body like
                            // "<x>{"MRRESP":{...}}</x>", only the braced object is parsed.
                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObj = new JSONObject(response);
                            Log.d(logTag, "" + jsonObj);
                            jsonObj = jsonObj.getJSONObject("MRRESP");
                            int statusCode = jsonObj.getInt("STCODE");
                            BasePage.dismissProgress();
                            if (statusCode == 0) {
                                // Turns the numeric flag back into the label shown to the user: 2
                                // gives "NEFT", and 1 keeps "IMPS".
                                String flagStr = "IMPS";
                                if (flag == 2) {
                                    flagStr = "NEFT";
                                }
                                chargeMessage = jsonObj.getString("STMSG");
                                // Java string concatenation writes "null" for any recipient field
                                // whose intent extra was absent.
                                String message = "Recpient Name : " + recipientName + "\nBank Name : " + bankName + "\nA/c no : " + accountNo + "\nMobile No : " + mobileNo + "\nAmount : " + amount + "\nTrnMode : " + flagStr+"\nCharge : "+chargeMessage;
                                new AwesomeInfoDialog(NPPsenddetail.this)
                                        .setTitle(AppConfig.getAppTitle())
                                        .setMessage(message)
                                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                        .setCancelable(true)
                                        .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setNegativeButtonText(getString(R.string.dialog_no_button))
                                        .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                        .setNegativeButtonTextColor(R.color.white)
                                        .setPositiveButtonClick(new Closure() {
                                            @Override
                                            public void exec() {
                                                // The lambda-captured amount and flag are the ones
                                                // priced above, so the transaction is sent with
                                                // exactly what the user confirmed.
                                                sendTransaction(amount, flag);
                                            }
                                        })
                                        .setNegativeButtonClick(new Closure() {
                                            // Choosing no triggers no request; the form keeps its
                                            // values so the user can change them and send again.
                                            @Override
                                            public void exec() {

                                            }
                                        })
                                        .show();

                            } else {
                                nppBasePage.showErrorMessage(NPPsenddetail.this, jsonObj.getString("STMSG"));
                                // Clearing the message means a failed lookup doesn't leave the
                                // previous charge text behind.
                                chargeMessage = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgress();
                            nppBasePage.showErrorMessage(NPPsenddetail.this, getResources().getString(R.string.common_error));
                        }

                    }
                }
            });
        } catch (Exception e) {

            // Unlike sendTransaction, this catch only dismisses the progress indicator and logs
            // the trace, without showing an error message.
            BasePage.dismissProgress();
            e.printStackTrace();
        }

    }
}
