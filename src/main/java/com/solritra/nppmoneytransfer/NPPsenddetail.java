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

import c.b.g.p;

import com.akhgupta.easylocation.b_2;
import com.akhgupta.easylocation.e_2;
import com.akhgupta.easylocation.f_2;
import com.norvalia.BasePage;
import com.norvalia.RequestBuilder;
import com.norvalia.common.AppConfig;
import com.norvalia.common.SessionInfo;
import com.google.android.gms.location.LocationRequest;
import com.solritra.nppmoneytransfer.callback.LocationEventListener;
import com.solritra.nppmoneytransfer.model.Beneficiary;

import h.x;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Screen for sending money to one beneficiary, in two round trips: an "NGTC" charge lookup, a
 * confirm dialog showing that charge, then the "NTR" transaction request to the same
 * DMRService.asmx endpoint.
 */
public class NPPsenddetail extends b_2 implements LocationEventListener {
    NPPBasePage nppBasePage;
    private EditText pinInput, amountInput;
    Button sendButton;
    RadioButton impsRadio;
    private PrefManager prefs;
    String bankName="", recipientName="", accountNo="", recipientId="", mobileNo="";
    private TextView bankSummaryView, recipientNameView, recipientAcnoView;
    private e_2 easyLocation;
    private BasePage basePage;
    private String longitude = "", latitude = "", accuracy = "";
    String logTag = NPPsenddetail.class.getSimpleName();
    String chargeMessage = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.npp_send_detail_custom_view);
        W().t(true);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so these fields can end up null despite
        // their "" initializers.
        accountNo = intent.getStringExtra("RAcno");
        recipientId = intent.getStringExtra("Rid");
        bankName = intent.getStringExtra("Rbname");
        recipientName = intent.getStringExtra("Rname");
        mobileNo=intent.getStringExtra("Rmobno");

        prefs = new PrefManager(NPPsenddetail.this);

        nppBasePage = new NPPBasePage();

        basePage = new BasePage();

        amountInput = findViewById(IdRes.send_amount);

        pinInput = findViewById(IdRes.smsPin);

        RadioButton neftRadioButton = findViewById(IdRes.radioNEFT);

        impsRadio = findViewById(IdRes.radioIMPS);

        sendButton = (Button) findViewById(IdRes.bottomDialog_send);

        recipientNameView = findViewById(IdRes.summary_recepient_name);

        recipientAcnoView = findViewById(IdRes.summary_recepient_acno);

        bankSummaryView = findViewById(IdRes.bank_summary);

        LocationRequest locationBuilder = new LocationRequest();
        locationBuilder.g(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationBuilder.f(6000L);

        f_2 c = new f_2();
        c.g(locationBuilder);
        c.b(3000L);
        c.f(getString(StringRes.location_permission_dialog_title));
        c.c("For The Transaction This Permission Needed");
        c.d("Cancel");
        c.e("Go" );
        c.i(getString(StringRes.location_services_off));
        c.h(getString(StringRes.open_location_settings));
        easyLocation = c.a();

        // The location flow starts only when LOCATION_REQUIRED is 1; the same flag decides whether
        // sendTransaction demands coordinates.
        if (prefs.getInt(PrefManager.LOCATION_REQUIRED, 0) == 1) {
            g0(easyLocation);
        }

        bankSummaryView.setText(bankName);
        recipientAcnoView.setText(accountNo);
        recipientNameView.setText(recipientName);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending is blocked only when both services report 0; either one being non-zero
                // lets the request go ahead.
                if (prefs.getInt(PrefManager.PRIMARY_SERVICE_STATUS, 0) == 0 && prefs.getInt(PrefManager.SECONDARY_SERVICE_STATUS, 0) == 0) {
                    nppBasePage.showMessage(NPPsenddetail.this, "Temporary Services Not Available");
                    return;
                }
                String amount = amountInput.getText().toString();

                String pin = pinInput.getText().toString();

                // The amount is only checked for being non-empty; it is never parsed here and goes
                // to the server as typed.
                if (amount.length() > 0) {
                    // The PIN is compared locally with the session value, so a wrong PIN never
                    // reaches the server.
                    if (pin.equals(SessionInfo.getSmsPin())) {
                        // 1 = IMPS, 2 = NEFT
                        int flag = 1;
                        // IMPS checked gives 1, anything else gives 2; the same value goes to both
                        // requests and is turned back into "IMPS"/"NEFT" in the charge dialog.
                        if (impsRadio.isChecked())
                            flag = 1;
                        else
                            flag = 2;
                        // The transfer itself is started only from the Yes button of the charge
                        // dialog, never directly from this click.
                        fetchTransactionCharge(amount, flag);
                    } else
                        nppBasePage.showMessage(NPPsenddetail.this, "Kindly Check SMS Pin");
                } else
                    nppBasePage.showMessage(NPPsenddetail.this, "Kindly Enter Amount");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(MenuRes.menu_rt, menu);
        } catch (NumberFormatException e) {
            c.d.a.a_2.D(e);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == IdRes.action_recharge_status) {
            BasePage obj = new BasePage();
            obj.checkLastRecharge(NPPsenddetail.this);
            return true;
        }

        // Sends an Intent with action "drawer_menu" carrying the logout label as menu_name, then
        // closes this screen.
        if (id == IdRes.action_signout) {
            Intent intent2 = new Intent(
                    "drawer_menu");
            intent2.putExtra("menu_name", getResources().getString(StringRes.btn_logout));
            b.n.a.a_2.b(this).d(intent2);
            finish();
            return true;
        }
        if (id == android.R.id.home) {

            finish();

        }

        // Every item, including unhandled ones, reports the selection as consumed.
        return true;
    }

    @Override
    public void v() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void y() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
        // While location is required, g0(easyLocation) is called again, as in onCreate.
        if (prefs.getInt(PrefManager.LOCATION_REQUIRED, 0) == 1) {
            g0(easyLocation);
        }
    }

    @Override
    public void h() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        if (prefs.getInt(PrefManager.LOCATION_REQUIRED, 0) == 1) {
            g0(easyLocation);
        }
    }

    @Override
    public void r(Location location) {
        // The latest fix overwrites all three values together, so they are either all empty or all
        // set.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        accuracy = String.valueOf(location.getAccuracy());
    }

    /**
     * Sender and beneficiary callbacks from LocationEventListener are left empty; this screen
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

    @Override
    public void E() {

    }

    final void sendTransaction(String amount, int flag) {

        try {
            if (prefs.getInt(PrefManager.LOCATION_REQUIRED, 0) == 1) {
                // Because r() fills all three fields at once, this blocks exactly when no fix has
                // arrived yet.
                if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                    nppBasePage.showMessage(this, "Location detail not found");
                    return;
                }
            }
            BasePage.showProgress(NPPsenddetail.this);
            // The coordinate strings are sent as held, which is "" when location is not required
            // and no fix has come in.
            String soapRequest = RequestBuilder.buildDmrRequest("NTR", amount, flag, prefs.getString(PrefManager.SENDER_MOBILE, ""), recipientId, longitude, latitude, accuracy);
            String mainRequest = basePage.buildSoapEnvelope(soapRequest, "NPP_TransactionRequest");
            x.b_2 httpClient = new x().u();
            httpClient.d(3, TimeUnit.MINUTES);
            httpClient.e(3, TimeUnit.MINUTES);
            httpClient.f(3, TimeUnit.MINUTES);
            x okHttpClient = httpClient.b();

            c.b.c.a_2.j _anPostComponent = c.b.a_2.b(AppConfig.getServiceUrl() + "DMRService.asmx");
            _anPostComponent.w("application/soap+xml");
            // getBytes() without a charset encodes with the platform default.
            _anPostComponent.u(mainRequest.getBytes());
            _anPostComponent.z("NPP_TransactionRequest");
            _anPostComponent.y(c.b.c.e_2.HIGH);
            _anPostComponent.x(okHttpClient);
            _anPostComponent.v().p(new p() {
                @Override
                public void a(c.b.e.a_2 error) {
                    if (error.b() != 0) {
                        // received error from server
                        Log.d(logTag, "onError errorCode : " + error.b());
                        Log.d(logTag, "onError errorBody : " + error.a());
                        Log.d(logTag, "onError errorDetail : " + error.c());
                        BasePage.dismissProgress();
                        nppBasePage.showMessage(NPPsenddetail.this, getResources().getString(StringRes.common_error));
                    } else {
                        Log.d(logTag, "onError errorDetail : " + error.c());
                        BasePage.dismissProgress();
                        nppBasePage.showMessage(NPPsenddetail.this, getResources().getString(StringRes.common_error));
                    }
                }

                @Override
                public void b(String response) {
                    if (!response.isEmpty()) {
                        try {
                            // The JSON sits inside a SOAP wrapper, so only the span from the first
                            // "{" to the last "}" is kept, e.g. "<r>{"MRRESP":{...}}</r>" becomes
                            // "{"MRRESP":{...}}". With no brace, substring throws and the catch
                            // below shows the common error.
                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObj = new JSONObject(response);
                            Log.d(logTag, "" + jsonObj);
                            jsonObj = jsonObj.getJSONObject("MRRESP");
                            int statusCode = jsonObj.getInt("STCODE");
                            // Dismissed before branching, so both the success and the failure path
                            // close the progress dialog.
                            BasePage.dismissProgress();
                            if (statusCode == 0) {
                                // Balance, discount and OS come from the success response and
                                // replace the session values.
                                SessionInfo.setBalance(jsonObj.getString("BALANCE"));
                                SessionInfo.setDiscount(jsonObj.getString("DISCOUNT"));
                                SessionInfo.setOS(jsonObj.getString("OS"));
                                // Only the visible form is reset; recipientId, accountNo and the
                                // other fields keep their values.
                                recipientNameView.setText("");
                                bankSummaryView.setText("");
                                recipientAcnoView.setText("");
                                impsRadio.setChecked(true);
                                amountInput.setText("");
                                pinInput.setText("");
                                BasePage.sendBalanceUpdate(NPPsenddetail.this);
                                new c.c.a.a.c_2(NPPsenddetail.this)
                                        .m(AppConfig.getAppTitle())
                                        .k(jsonObj.getString("STMSG"))
                                        .h(ColorRes.dialogSuccessBackgroundColor)
                                        .j(DrawableRes.ic_dialog_info, ColorRes.white)
                                        .g(true)
                                        .u(getString(StringRes.dialog_ok_button))
                                        .w(ColorRes.dialogSuccessBackgroundColor)
                                        .v(ColorRes.white)
                                        .t(new c.c.a.a.k.b_2() {
                                            @Override
                                            public void a() {
                                                // OK opens NPPMTSend on top; this activity is not
                                                // finished.
                                                Intent intent = new Intent(NPPsenddetail.this, NPPMTSend.class);
                                                startActivity(intent);
                                            }
                                        })

                                        .n();
                            } else {
                                // A non-zero STCODE shows the server's STMSG text unchanged.
                                nppBasePage.showMessage(NPPsenddetail.this, jsonObj.getString("STMSG"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgress();
                            nppBasePage.showMessage(NPPsenddetail.this, getResources().getString(StringRes.common_error));
                        }

                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
            BasePage.dismissProgress();
            nppBasePage.showMessage(NPPsenddetail.this, getResources().getString(StringRes.common_error));
        }
    }

    private void fetchTransactionCharge(String amount, int flag) {

        try {
            BasePage.showProgress(this);
            // The charge lookup uses the same request shape with "NGTC" and always sends empty
            // location strings.
            String soapRequest = RequestBuilder.buildDmrRequest("NGTC", amount, flag, prefs.getString(PrefManager.SENDER_MOBILE, ""), recipientId, "", "", "");
            String mainRequest = basePage.buildSoapEnvelope(soapRequest, "NPP_GetTransactionCharge");
            c.b.c.a_2.j _anPostComponent = c.b.a_2.b(AppConfig.getServiceUrl() + "DMRService.asmx");
            _anPostComponent.w("application/soap+xml");
            _anPostComponent.u(mainRequest.getBytes());
            _anPostComponent.z("NPP_GetTransactionCharge");
            _anPostComponent.y(c.b.c.e_2.HIGH);
            _anPostComponent.v().p(new p() {
                @Override
                public void a(c.b.e.a_2 error) {
                    if (error.b() != 0) {
                        // received error from server
                        Log.d(logTag, "onError errorCode : " + error.b());
                        Log.d(logTag, "onError errorBody : " + error.a());
                        Log.d(logTag, "onError errorDetail : " + error.c());
                        BasePage.dismissProgress();
                        nppBasePage.showMessage(NPPsenddetail.this, getResources().getString(StringRes.common_error));
                    } else {
                        Log.d(logTag, "onError errorDetail : " + error.c());
                        BasePage.dismissProgress();
                        nppBasePage.showMessage(NPPsenddetail.this, getResources().getString(StringRes.common_error));
                    }
                }

                @Override
                public void b(String response) {
                    if (!response.isEmpty()) {
                        try {
                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObj = new JSONObject(response);
                            Log.d(logTag, "" + jsonObj);
                            jsonObj = jsonObj.getJSONObject("MRRESP");
                            int statusCode = jsonObj.getInt("STCODE");
                            BasePage.dismissProgress();
                            if (statusCode == 0) {
                                String flagStr = "IMPS";
                                if (flag == 2) {
                                    flagStr = "NEFT";
                                }
                                // Kept as the server's raw STMSG and shown on the Charge line;
                                // reset to "" when the lookup fails.
                                chargeMessage = jsonObj.getString("STMSG");
                                String message = "Recpient Name : " + recipientName + "\nBank Name : " + bankName + "\nA/c no : " + accountNo + "\nMobile No : " + mobileNo + "\nAmount : " + amount + "\nTrnMode : " + flagStr+"\nCharge : "+chargeMessage;
                                new c.c.a.a.c_2(NPPsenddetail.this)
                                        .m(AppConfig.getAppTitle())
                                        .k(message)
                                        .h(ColorRes.dialogInfoBackgroundColor)
                                        .j(DrawableRes.ic_dialog_info, ColorRes.white)
                                        .g(true)
                                        .u(getString(StringRes.dialog_yes_button))
                                        .w(ColorRes.dialogInfoBackgroundColor)
                                        .v(ColorRes.white)
                                        .q(getString(StringRes.dialog_no_button))
                                        .s(ColorRes.dialogInfoBackgroundColor)
                                        .r(ColorRes.white)
                                        .t(new c.c.a.a.k.b_2() {
                                            @Override
                                            public void a() {
                                                // Uses the amount and flag captured when the lookup
                                                // started, not the current inputs, so edits made
                                                // while the dialog is open are ignored.
                                                sendTransaction(amount, flag);
                                            }
                                        })
                                        .p(new c.c.a.a.k.b_2() {
                                            // No leaves everything as it is; nothing is sent.
                                            @Override
                                            public void a() {

                                            }
                                        })
                                        .n();

                            } else {
                                nppBasePage.showMessage(NPPsenddetail.this, jsonObj.getString("STMSG"));
                                chargeMessage = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgress();
                            nppBasePage.showMessage(NPPsenddetail.this, getResources().getString(StringRes.common_error));
                        }

                    }
                }
            });
        } catch (Exception e) {

            BasePage.dismissProgress();
            e.printStackTrace();
        }

    }
}
