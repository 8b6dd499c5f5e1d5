/*
 * Enrolls a money-transfer sender: the screen fills a form from the intent's "mobno" extra and
 * SessionInfo, checks it, and posts an enrollment SOAP request to DMRService.asmx. When the
 * reply's MRRESP object has STCODE 0 and OTPREQ 1, a bottom dialog built around the inflated OTP
 * view lets the user submit or resend an OTP, and each is another SOAP post to the same endpoint.
 * Every call follows one pattern: show progress, build XML with RequestBuilder, wrap it with
 * basePage.buildSoapEnvelope, then cut the JSON out of the text reply and read MRRESP. The shared
 * senderMobileNumber field carries the enrolled number into the later OTP calls.
 */
package com.solritra.nppmoneytransfer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.RequestBuilder;
import com.norvalia.adapter.TextAdapter;
import com.norvalia.common.AppConfig;
import com.norvalia.model.SessionInfo;
import com.norvalia.model.StateItem;
import com.solritra.nppmoneytransfer.model.Beneficiary;

import java.util.ArrayList;

import org.json.JSONObject;

public class NPPRegistration extends NPPBasePage {

    /**
     * Form inputs; address 1 and 2 both start as SessionInfo.getAddress(), and address 3 starts as
     * the name of the state picked from the session, if one matches.
     */
    private EditText senderMobile,senderFirstName,senderLastName,senderAddress1,senderAddress2,senderAddress3,senderPincode,senderCity;
    private EditText otpInput;
    private Spinner senderState;
    private ArrayList<StateItem> stateList;
    /**
     * A new dialog is built on each enrollment reply that asks for an OTP; the OTP view's cancel
     * and submit handlers dismiss it, and the view is placed only inside this dialog.
     */
    private BottomDialog otpDialog;
    /**
     * Inflated once in onCreate and handed to every OTP dialog that gets built, so the handlers
     * wired on its buttons serve every dialog.
     */
    private View otpView;
    private TextView resendOtpText;
    /**
     * Set to 1 after an enrollment reply with STCODE 0, and back to 0 by the cancel button.
     */
    private int otpStatus;
    /**
     * Plain BasePage instance used for its instance helpers (state list and SOAP envelope); its
     * static helpers such as showProgress are called on the class instead.
     */
    private BasePage basePage;
    /**
     * Created empty in onCreate; onBackPressed sends it back as the "Beneficiary" extra only when
     * it holds entries.
     */
    private ArrayList<Beneficiary> beneficiaryList;
    private String logTag = NPPRegistration.class.getSimpleName();
    /**
     * Starts as the "mobno" extra. Each Register tap replaces it with the text in the mobile
     * field, so the verify and resend calls send the number last passed for enrollment.
     */
    String senderMobileNumber = "";
    Button registerButton,cancelButton;

    /**
     * Returns RESULT_OK with the beneficiary list when that list is non-empty, and RESULT_CANCELED
     * otherwise. The result is set before finish() so the caller receives it.
     */
    @Override
    public void onBackPressed() {
        if(beneficiaryList.size()>0)
        {
            Intent intent = new Intent();
            intent.putExtra("Beneficiary", beneficiaryList);
            setResult(RESULT_OK, intent);
        }
        else {
            setResult(RESULT_CANCELED);
        }
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npp_registration_custom_layout);
        ActionBar actionBarNew = getSupportActionBar();
        actionBarNew.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title string is wrapped in a font tag and parsed with Html.fromHtml so it renders in
        // white on the status-bar-colored action bar.
        actionBarNew.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.txt_Registration) + "</font>"));
        Intent intent = getIntent();
        // May be null if the caller sent no extra; it is only read again by the OTP calls before
        // Register is tapped.
        senderMobileNumber = intent.getStringExtra("mobno");
        basePage = new BasePage();

        senderMobile = findViewById(R.id.SenderMob);
        senderFirstName = findViewById(R.id.SenderFName);
        senderLastName = findViewById(R.id.SenderLName);
        senderAddress1 = findViewById(R.id.SenderAddr1);
        senderAddress2 = findViewById(R.id.SenderAddr2);
        senderAddress3 = findViewById(R.id.SenderAddr3);
        senderPincode = findViewById(R.id.SenderPincode);
        senderCity = findViewById(R.id.SenderCity);
        senderState = findViewById(R.id.senderState);
        registerButton = findViewById(R.id.bottomDialog_register);
        cancelButton = findViewById(R.id.bottomDialog_cancel);
        beneficiaryList = new ArrayList<>();

        // States come from the local STATE_TABLE through BasePage and are shown with TextAdapter;
        // the same list is indexed by spinner position when the request is built.
        stateList = basePage.getStateList(this, DatabaseHelper.STATE_TABLE);
        ArrayAdapter<StateItem> adapter = new TextAdapter(this, R.layout.listview_raw, stateList);
        adapter.notifyDataSetChanged();
        senderState.setAdapter(adapter);
        // Preselect the state stored in the session
        boolean status = false;
        // First match wins. For example, with ids [5, 7, 9] and a session state id of 7, index 1
        // is selected and address 3 gets that state's name. If nothing matches, the spinner keeps
        // its default position and address 3 stays empty.
        for(int i=0;i<stateList.size();i++)
        {
            if(stateList.get(i).getId()==SessionInfo.getStateId())
            {
                senderAddress3.setText(stateList.get(i).getName());
                senderState.setSelection(i);
                status = true;
            }
            // Stops the scan as soon as a match has set the selection, so a later item with the
            // same id cannot override it.
            if(status)
            {
                break;
            }
        }
        senderMobile.setText(intent.getStringExtra("mobno"));

        senderAddress1.setText(SessionInfo.getAddress());
        senderAddress2.setText(SessionInfo.getAddress());
        senderCity.setText(SessionInfo.getCity());
        senderPincode.setText(SessionInfo.getPincode());

        // The OTP view and all its handlers are set up inside one try; if inflation or a view
        // lookup throws, the common error message is shown and the OTP controls stay unset.
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because it gets its parent only when a BottomDialog
            // takes it as a custom view.
            otpView = inflater.inflate(R.layout.npp_otp_custom_layout, null);
            Button cancel = otpView.findViewById(R.id.bottomDialog_cancel);
            Button submit = otpView.findViewById(R.id.bottomDialog_submit);

            otpInput = otpView.findViewById(R.id.benOTP);
            resendOtpText = otpView.findViewById(R.id.resendOTPTxt);

            // Clears the typed OTP so a reopened dialog starts empty, then closes the dialog
            // without any request.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpInput.setText("");
                    otpDialog.dismiss();
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String otp = otpInput.getText().toString();
                    // A blank OTP stops here with a message, and no request or progress indicator
                    // is started.
                    if (otp.isEmpty() || otp.equals("")) {
                        showErrorMessage(NPPRegistration.this,"Kindly Enter OTP");
                    } else {
                        BasePage.showProgress(NPPRegistration.this);
                        // Verification sends the number held in senderMobileNumber together with
                        // the typed OTP, so it refers to the number last sent for enrollment.
                        String requestXml =  RequestBuilder.verifyRequestXml("NVC", senderMobileNumber,otp);
                        String encodedXml =  basePage.buildSoapEnvelope(requestXml,"NPP_VerifyCustomer");
                        ANRequest.PostRequestBuilder request =  AndroidNetworking.post(AppConfig.getBaseUrl()+"DMRService.asmx");
                        request.setContentType("application/soap+xml");
                        // The envelope is sent as the String's bytes in the platform default
                        // charset, with a SOAP 1.2 content type.
                        request.addByteBody(encodedXml.getBytes());
                        request.setTag("NPP_VerifyCustomer");
                        request.setPriority(Priority.HIGH);
                        request.build().getAsString(new StringRequestListener() {

                            @Override
                            public void onError(ANError anError) {
                                // A non-zero error code means the server answered, so its code and
                                // body are logged. The detail is logged in every case, and then
                                // progress is dismissed and the common error is shown.
                                if (anError.getErrorCode() != 0) {
                                    Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                }
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                                BasePage.dismissProgress();
                                showErrorMessage(NPPRegistration.this, getResources().getString(R.string.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(logTag, response);
                                // Only a non-empty body is handled. With an empty body nothing
                                // below runs, the dismissal of progress included.
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgress();
                                        // Takes the text from the first '{' through the last '}'.
                                        // For example, a reply of <r>{"MRRESP":{"STCODE":0}}</r>
                                        // yields {"MRRESP":{"STCODE":0}}. A reply with no '{'
                                        // makes substring throw, which the catch below turns into
                                        // the common error.
                                        JSONObject responseJson = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(logTag, responseJson + "");
                                        JSONObject specificJsonObject = null;
                                        specificJsonObject = responseJson.getJSONObject("MRRESP");
                                        // STCODE 0 clears and closes the OTP dialog, then shows a
                                        // non-cancelable success dialog with STMSG. Its Done
                                        // button closes the screen with RESULT_OK.
                                        if (specificJsonObject.getInt("STCODE") == 0) {
                                            otpInput.setText("");
                                            otpDialog.dismiss();
                                            AwesomeSuccessDialog builder = new AwesomeSuccessDialog(NPPRegistration.this);
                                            builder.setTitle(AppConfig.getAppTitle());
                                            builder.setMessage(specificJsonObject.getString("STMSG"));
                                            builder.setColoredCircle(R.color.dialogSuccessBackgroundColor);
                                            builder.setDialogIconAndColor(R.drawable.ic_success, R.color.white);
                                            builder.setCancelable(false);
                                            builder.setDoneButtonText(getString(R.string.dialog_ok_button));
                                            builder.setDoneButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
                                            builder.setDoneButtonTextColor(R.color.white);
                                            builder.setDoneButtonClick(new Closure() {

                                                @Override
                                                public void exec() {
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            });
                                            builder.show();
                                        } else {
                                            // Any other STCODE closes the dialog, shows STMSG and
                                            // also finishes with RESULT_OK.
                                            otpDialog.dismiss();
                                            showErrorMessage(NPPRegistration.this, specificJsonObject.getString("STMSG"));
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showErrorMessage(NPPRegistration.this, getResources().getString(R.string.common_error));
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Asks the server to send the customer OTP again for senderMobileNumber, using the
            // same SOAP pattern under the NPP_ResendCOTP tag.
            resendOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasePage.showProgress(NPPRegistration.this);
                    String requestXml = RequestBuilder.customerRequestXml("NRCOTP",senderMobileNumber);
                    String encodedXml = basePage.buildSoapEnvelope(requestXml, "NPP_ResendCOTP");
                    ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                    request.setContentType("application/soap+xml");
                    request.addByteBody(encodedXml.getBytes());
                    request.setTag("NPP_ResendCOTP");
                    request.setPriority(Priority.HIGH);
                    request.build().getAsString(new StringRequestListener() {

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                            }
                            Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                            BasePage.dismissProgress();
                            showErrorMessage(NPPRegistration.this, getResources().getString(R.string.common_error));
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(logTag, response);
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.dismissProgress();
                                    JSONObject responseJson = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(logTag, responseJson + "");
                                    JSONObject specificJsonObject = null;
                                    specificJsonObject = responseJson.getJSONObject("MRRESP");
                                    // After one successful resend the link is disabled for the
                                    // rest of this screen. The toast below shows STMSG whether
                                    // STCODE is 0 or not.
                                    if (specificJsonObject.getInt("STCODE") == 0) {
                                        resendOtpText.setEnabled(false);
                                    }
                                    Toast.makeText(NPPRegistration.this,specificJsonObject.getString("STMSG"),Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showErrorMessage(NPPRegistration.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showErrorMessage(this, getResources().getString(R.string.common_error));
        }

        // Clears every field, resets the spinner to its first item and opens NPPMTSend with a
        // slide animation. This screen is not finished, so it stays on the back stack.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                senderMobile.setText("");
                senderFirstName.setText("");
                senderLastName.setText("");
                senderAddress1.setText("");
                senderAddress2.setText("");
                senderAddress3.setText("");
                senderPincode.setText("");
                senderCity.setText("");
                senderState.setSelection(0);
                Intent intent = new Intent(NPPRegistration.this,NPPMTSend.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                otpStatus = 0;
            }
        });

        // Reads every field, then runs the checks in order; the first one that fails shows its
        // message and moves focus, and later checks are skipped.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fname = senderFirstName.getText().toString();
                String lname = senderLastName.getText().toString();
                String address1 = senderAddress1.getText().toString();
                String address2 = senderAddress2.getText().toString();
                String address3 = senderAddress3.getText().toString();
                String pincode = senderPincode.getText().toString();
                String city = senderCity.getText().toString();
                // Saved to the shared field before validation, so even a rejected number becomes
                // the one the OTP calls use.
                senderMobileNumber = senderMobile.getText().toString();
                if(senderMobileNumber.isEmpty())
                {
                    showErrorMessage(NPPRegistration.this,"Kindly Provide Sender Mobile No.");
                    senderMobile.requestFocus();
                }
                else if(senderMobileNumber.length()!=10)
                {
                    showErrorMessage(NPPRegistration.this,"Kindly Provide 10 Digit Sender Mobile No.");
                    senderMobile.requestFocus();
                }
                else if(fname.isEmpty())
                {
                    showErrorMessage(NPPRegistration.this,"Kindly Provide Sender Name");
                    senderFirstName.requestFocus();
                }
                else if(lname.isEmpty()) {
                    showErrorMessage(NPPRegistration.this,"Kindly Provide Sender Name");
                    senderLastName.requestFocus();
                }
                else if(address1.isEmpty())
                {
                    showErrorMessage(NPPRegistration.this,"Kindly Provide Sender Address");
                    senderAddress1.requestFocus();
                }
                else if(address2.isEmpty())
                {
                    showErrorMessage(NPPRegistration.this,"Kindly Provide Sender Address");
                    senderAddress2.requestFocus();
                }
                else if(address3.isEmpty())
                {
                    showErrorMessage(NPPRegistration.this,"Kindly Provide Sender Address");
                    senderAddress3.requestFocus();
                }
                else if(pincode.isEmpty())
                {
                    showErrorMessage(NPPRegistration.this,"Kindly Provide Sender Pincode");
                    senderPincode.requestFocus();
                }
                else if(city.isEmpty())
                {
                    showErrorMessage(NPPRegistration.this,"Kindly Provide Sender City");
                    senderCity.requestFocus();
                }
                else if(senderState.getSelectedItemPosition()<0)
                {
                    showErrorMessage(NPPRegistration.this,"Kindly Select Sender State");
                    senderState.requestFocus();
                }
                else {
                    // The selected StateItem's name, not its id, is what goes into the enrollment
                    // request.
                    String stateCode = stateList.get(senderState.getSelectedItemPosition()).getName();
                    try {
                        // With no network nothing happens and no message is shown.
                        if (BasePage.isNetworkConnected(NPPRegistration.this)) {
                            BasePage.showProgress(NPPRegistration.this);
                            // The request carries all ten form values in the order
                            // RequestBuilder.enrollRequestXml takes them.
                            String requestXml = RequestBuilder.enrollRequestXml("NCENR",senderMobileNumber,fname,lname,address1,address2,address3,pincode,city,stateCode);
                            String encodedXml = basePage.buildSoapEnvelope(requestXml, "NPP_CustomerEnroll");
                            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                            request.setContentType("application/soap+xml");
                            request.addByteBody(encodedXml.getBytes());
                            request.setTag("NPP_CustomerEnroll");
                            request.setPriority(Priority.HIGH);
                            request.build().getAsString(new StringRequestListener() {

                                @Override
                                public void onError(ANError anError) {
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                    }
                                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                                    BasePage.dismissProgress();
                                    showErrorMessage(NPPRegistration.this, getResources().getString(R.string.common_error));
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.d(logTag, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.dismissProgress();
                                            JSONObject responseJson = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                            Log.d(logTag, responseJson + "");
                                            JSONObject specificJsonObject = null;
                                            specificJsonObject = responseJson.getJSONObject("MRRESP");
                                            // STCODE 0 means the enrollment was accepted. OTPREQ
                                            // then picks between the OTP dialog (1) and an
                                            // immediate success dialog (any other value). If
                                            // OTPREQ is missing, getInt throws and the common
                                            // error is shown.
                                            if (specificJsonObject.getInt("STCODE") == 0) {
                                                int otpRequired = specificJsonObject.getInt("OTPREQ");
                                                otpStatus = 1;
                                                if(otpRequired==1) {
                                                    otpStatus = 1;
                                                    // When the reply includes an OTP value it is
                                                    // prefilled in the input; otherwise the input is
                                                    // cleared.
                                                    otpInput.setText(specificJsonObject.has("OTP") ? specificJsonObject.getString("OTP") : "");
                                                    BottomDialog.Builder alertdialogbuilder = new BottomDialog.Builder(NPPRegistration.this);
                                                    alertdialogbuilder.setTitle("Add Customer OTP");
                                                    alertdialogbuilder.setIcon(AppConfig.getDialogIcon());
                                                    alertdialogbuilder.setCancelable(false);
                                                    // The one shared otpView is reused, so its submit
                                                    // and resend handlers act on this new dialog through
                                                    // the otpDialog field.
                                                    alertdialogbuilder.setCustomView(otpView);
                                                    otpDialog = alertdialogbuilder.build();
                                                    otpDialog.show();
                                                }
                                                else {
                                                    AwesomeSuccessDialog builder = new AwesomeSuccessDialog(NPPRegistration.this);
                                                    builder.setTitle(AppConfig.getAppTitle());
                                                    builder.setMessage(specificJsonObject.getString("STMSG"));
                                                    builder.setColoredCircle(R.color.dialogSuccessBackgroundColor);
                                                    builder.setDialogIconAndColor(R.drawable.ic_success, R.color.white);
                                                    builder.setCancelable(false);
                                                    builder.setDoneButtonText(getString(R.string.dialog_ok_button));
                                                    builder.setDoneButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
                                                    builder.setDoneButtonTextColor(R.color.white);
                                                    builder.setDoneButtonClick(new Closure() {

                                                        @Override
                                                        public void exec() {
                                                            setResult(RESULT_OK);
                                                            finish();
                                                        }
                                                    });
                                                    builder.show();

                                                }

                                            } else {
                                                // A rejected enrollment shows the server's STMSG and
                                                // leaves the form open for correction.
                                                showErrorMessage(NPPRegistration.this, specificJsonObject.getString("STMSG"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showErrorMessage(NPPRegistration.this, getResources().getString(R.string.common_error));
                                        }
                                    }
                                }
                            });
                    }
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * The menu depends on the shared step counter: menu_rt once AppGlobals.currentStep reaches
     * maxStep, menu_signout before that.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate((AppGlobals.currentStep >= AppGlobals.maxStep) ? R.menu.menu_rt : R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.action_signout) {
            // Logs out through a fresh BaseActivity instance, passing this screen as the context.
            new com.talronor.BaseActivity().logout(this);
        } else if (itemId == R.id.action_recharge_status) {
            // Checks the last recharge through a fresh BasePage, with this screen as the context.
            new BasePage().checkLastRecharge(this);
            return true;
        } else if (itemId == android.R.id.home) {
            // The action-bar home button just finishes, without the result that onBackPressed
            // sets.
            finish();
        }
        return true;
    }

}
