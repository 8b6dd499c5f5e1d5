/*
 * Runs the money-transfer sender screen: a 10-character mobile typed into senderMobileInput starts
 * a SOAP login, and the reply either shows the sender's details and recipients, sends the user to
 * registration, or asks for a customer OTP. Every server call posts a SOAP envelope built by
 * basePage to DMRService.asmx and reads the JSON object MRRESP out of the text reply, where STCODE
 * 0 means success and STMSG carries a message or data. verificationStep tracks the login stage for
 * the text watcher, and otpMode decides what the shared OTP dialog submits and resends.
 * RegisterClickListener, EnrollCallback and DialogOkCallback use package-visible fields here to
 * run enrollment and then call loginSender.
 */
package com.solritra.nppmoneytransfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.RequestBuilder;
import com.norvalia.adapter.TextAdapter;
import com.norvalia.common.AppConfig;
import com.norvalia.model.SessionInfo;
import com.norvalia.model.StateItem;
import com.solritra.nppmoneytransfer.adapter.BeneficiaryAdapter;
import com.solritra.nppmoneytransfer.listener.MoneyTransferListener;
import com.solritra.nppmoneytransfer.model.Beneficiary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NPPMTSend extends NPPBasePage implements MoneyTransferListener {
    /**
     * Static, so every instance shares one list; onCreate replaces it with an empty list, and
     * login replies append to it, so callers clear it before a fresh login, as onActivityResult
     * does.
     */
    public static ArrayList<Beneficiary> recipients;
    /**
     * Login stage read by the mobile field's watcher: 0 logs in once 10 characters are present, 2
     * verifies the customer OTP, and 1, set after a successful login, makes the watcher do
     * nothing.
     */
    private int verificationStep = 0;
    String logTag = NPPMTSend.class.getSimpleName();
    /**
     * String flag set to "1" after a recipient was added, which makes the next login with a
     * non-empty recipient list open NPPSendMoney.
     */
    private String pendingSendMoney = "0";
    private EditText senderOtpInput;
    private TextView senderMobileView, senderNameView, senderLimitView, noRecordView, resendOtpView, resendDbOtpView;
    private LinearLayout sendMoneyLayout, addBeneficiaryLayout,
            senderInputLayout, senderDetailLayout;

    /**
     * Base page used to build SOAP envelopes
     */
    BasePage basePage;

    /**
     * Sender inputs
     */
    EditText senderMobileInput;

    /**
     * Stored customer details
     */
    private PrefManager customerStore;

    /**
     * Loaded once in onCreate; the state spinner's adapter is built over this same list, so a
     * spinner position is also an index into it, which RegisterClickListener relies on.
     */
    ArrayList<StateItem> states;

    /**
     * OTP dialog view
     */
    View otpView;

    /**
     * Dialog
     */
    BottomDialog registrationDialog, otpDialog;
    private View registrationView;
    private BeneficiaryAdapter recipientAdapter;

    EditText senderMobileEdit, senderFirstNameEdit, senderLastNameEdit, senderAddress1Edit, senderAddress2Edit, senderAddress3Edit, senderPincodeEdit, senderCityEdit;
    Spinner senderStateSpinner;

    private EditText beneficiaryOtpEdit;
    private boolean detailsShown;

    /**
     * OTP modes:
     * 1 - verify customer
     * otherwise - beneficiary OTP
     */
    int otpMode = 0;
    /**
     * Mobile of the recipient whose OTP is submitted or resent; sent with the stored customer id
     * in the NPP_SubmitDBOTP and NPP_ResendDBOTP requests.
     */
    private String beneficiaryMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npp_mt_sendmoney);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(
                Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.mtransfer) + "</font>"));

        /**
         * variables for sender details
         */
        senderMobileInput = findViewById(R.id.senderMob);
        senderInputLayout = findViewById(R.id.senderInputLayout);
        senderDetailLayout = findViewById(R.id.senderDetailLayout);
        sendMoneyLayout = findViewById(R.id.llsendmoney);
        addBeneficiaryLayout = findViewById(R.id.lladdbeneficiary);
        senderNameView = findViewById(R.id.sender_name);
        senderMobileView = findViewById(R.id.sender_mobile);
        senderLimitView = findViewById(R.id.sender_limit);
        noRecordView = findViewById(R.id.nofound);
        senderOtpInput = findViewById(R.id.senderOTP);
        resendOtpView = findViewById(R.id.resendOTPTxt);

        // Used here as a helper for building SOAP envelopes and reading the state list.
        basePage = new BasePage();

        /**
         * Instantiate customer store
         */
        customerStore = new PrefManager(this);

        // Each creation of the activity starts with a fresh empty recipient list.
        recipients = new ArrayList<>();
        // The state list is read from the DatabaseHelper state table through basePage and reused
        // by the registration spinner.
        states = basePage.getStateList(this, DatabaseHelper.STATE_TABLE);

        // Adding a recipient is started for a result so that onActivityResult can reload the
        // sender and then open NPPSendMoney.
        addBeneficiaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NPPMTSend.this, NPPAddRecipient.class);
                startActivityForResult(intent, AppGlobals.addRecipientRequestCode);
            }
        });

        // Opens the send-money screen directly, without waiting for a result.
        sendMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NPPMTSend.this, NPPSendMoney.class);
                startActivity(intent);
            }
        });

        // The watcher acts only when the text is exactly 10 characters long, e.g. typing the tenth
        // character fires it while 9 or 11 characters do nothing.
        senderMobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (senderMobileInput.getText().toString().length() == 10) {
                    String senderMob = senderMobileInput.getText().toString();
                    if (!senderMob.isEmpty() && !senderMob.equals("")) {
                        // Only steps 0 and 2 are handled; in step 1 a sender is already logged in
                        // and the switch does nothing.
                        switch (verificationStep) {
                            case 0:
                                loginSender(senderMob);
                                break;
                            case 2:
                                // Verification needs something in senderOtpInput, which becomes
                                // visible after a login reply with STCODE 3.
                                if (senderOtpInput.getText().toString().length() != 0) {
                                    // The NVC request pairs the current mobile with the typed OTP
                                    // and is posted as NPP_VerifyCustomer, without a progress
                                    // indicator being shown first.
                                    String xmlVC = RequestBuilder.verifyRequestXml("NVC", senderMobileInput.getText().toString(), senderOtpInput.getText().toString());
                                    String reqVC = basePage.buildSoapEnvelope(xmlVC, "NPP_VerifyCustomer");
                                    // Like every call here, this posts a SOAP 1.2 body
                                    // (application/soap+xml) to DMRService.asmx under AppConfig's
                                    // base URL with high priority.
                                    ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                                    request.setContentType("application/soap+xml");
                                    request.addByteBody(reqVC.getBytes());
                                    request.setTag("NPP_VerifyCustomer");
                                    request.setPriority(Priority.HIGH);
                                    request.build().getAsString(new StringRequestListener() {
                                        @Override
                                        public void onError(ANError error) {
                                            // Code and body are logged only for a nonzero error
                                            // code; the detail is logged for every error.
                                            if (error.getErrorCode() != 0) {
                                                Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                                                Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                                            }
                                            Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                                            BasePage.dismissProgress();
                                            showErrorMessage(NPPMTSend.this, getResources().getString(R.string.common_error));
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            Log.d(logTag, response);
                                            if (!response.isEmpty()) {
                                                try {
                                                    BasePage.dismissProgress();
                                                    //get the JSON text from the response
                                                    String jsonResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                    //Gives us the object MRRESP
                                                    JSONObject jsonObject = new JSONObject(jsonResponse).getJSONObject("MRRESP");
                                                    // The JSON sits between the first { and the last }
                                                    // of the reply; a reply without braces throws in
                                                    // substring and is reported as the common error by
                                                    // the catch.
                                                    int status = jsonObject.getInt("STCODE");
                                                    //status=0, gives success,
                                                    if (status == 0) {
                                                        showSuccessMessage(NPPMTSend.this, jsonObject.getString("STMSG"));
                                                        // On success the OTP controls are hidden and the
                                                        // login is repeated for the same mobile.
                                                        senderOtpInput.setVisibility(View.GONE);
                                                        resendOtpView.setVisibility(View.GONE);
                                                        loginSender(senderMobileInput.getText().toString());
                                                    }
                                                    //if status is other than 0, gives failure
                                                    else {
                                                        showErrorMessage(NPPMTSend.this, jsonObject.getString("STMSG"));
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    showErrorMessage(NPPMTSend.this, getResources().getString(R.string.common_error));
                                                    BasePage.dismissProgress();
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // Step 2 with an empty OTP field only shows a prompt and sends
                                    // nothing.
                                    showErrorMessage(NPPMTSend.this, "Kindly Provide OTP");
                                }
                                break;
                        }
                    } else {
                        showErrorMessage(NPPMTSend.this, "Kindly Provide Sender Mobile No.");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Resends the customer OTP for the mobile currently typed; postOtpRequest fills
        // senderOtpInput if the reply carries an OTP.
        resendOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String xml = RequestBuilder.customerRequestXml("NRCOTP", senderMobileInput.getText().toString());
                String requestEnvelope = basePage.buildSoapEnvelope(xml, "NPP_ResendCOTP");
                postOtpRequest(requestEnvelope, "NPP_ResendCOTP");
            }
        });


        /**
         * Vars for registration dialog
         */
        try {
            //Dialog for enrollment request
            final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The registration view is inflated once and kept; its fields are package-visible so
            // RegisterClickListener can read them and EnrollCallback can clear the mobile field.
            registrationView = inflater.inflate(R.layout.npp_registration_custom_layout, null);
            Button cancelButton = registrationView.findViewById(R.id.bottomDialog_cancel);
            Button enrollButton = registrationView.findViewById(R.id.bottomDialog_register);
            senderMobileEdit = registrationView.findViewById(R.id.SenderMob);
            senderFirstNameEdit = registrationView.findViewById(R.id.SenderFName);
            senderLastNameEdit = registrationView.findViewById(R.id.SenderLName);
            senderAddress1Edit = registrationView.findViewById(R.id.SenderAddr1);
            senderAddress2Edit = registrationView.findViewById(R.id.SenderAddr2);
            senderAddress3Edit = registrationView.findViewById(R.id.SenderAddr3);
            senderPincodeEdit = registrationView.findViewById(R.id.SenderPincode);
            senderCityEdit = registrationView.findViewById(R.id.SenderCity);
            senderStateSpinner = registrationView.findViewById(R.id.senderState);

            // The adapter wraps states itself, so spinner positions line up with indexes into
            // states.
            ArrayAdapter<StateItem> adptStateList = new TextAdapter(this, R.layout.listview_raw, states);
            adptStateList.notifyDataSetChanged();
            senderStateSpinner.setAdapter(adptStateList);

            // Selects the first state whose id equals the session's state id and copies its name
            // into the third address field; with no match the spinner keeps its default position
            // and that field is left unchanged.
            boolean foundState = false;
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i).getId() == SessionInfo.getStateId()) {
                    senderAddress3Edit.setText(states.get(i).getName());
                    senderStateSpinner.setSelection(i);
                    foundState = true;
                }
                if (foundState) {
                    break;
                }
            }

            // The other address fields, city and pincode are prefilled from the session values.
            senderAddress1Edit.setText(SessionInfo.getCity());
            senderAddress2Edit.setText(SessionInfo.getCity());
            senderCityEdit.setText(SessionInfo.getCity());
            senderPincodeEdit.setText(SessionInfo.getPincode());


            // Validation and the enrollment request are done by RegisterClickListener, which holds
            // this activity.
            enrollButton.setOnClickListener(new RegisterClickListener(this));

            //if decline button is clicked, close the custom dialog
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close dialog
                    senderMobileEdit.setText("");
                    senderFirstNameEdit.setText("");
                    senderLastNameEdit.setText("");
                    senderAddress1Edit.setText("");
                    senderAddress2Edit.setText("");
                    senderAddress3Edit.setText("");
                    senderPincodeEdit.setText("");
                    senderCityEdit.setText("");
                    senderStateSpinner.setSelection(0);
                    registrationDialog.dismiss();
                    otpMode = 0;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            //Dialog for OTP submission
            otpView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.npp_db_otp_custom_layout, null);
            Button cancelDBOTPButton = otpView.findViewById(R.id.bottomDialog_cancel);
            Button submitBtn = otpView.findViewById(R.id.bottomDialog_submit);
            beneficiaryOtpEdit = otpView.findViewById(R.id.benOTP);
            resendDbOtpView = otpView.findViewById(R.id.resendDBOTPTxt);

            //if decline button is clicked, close the custom dialog
            cancelDBOTPButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close dialog
                    beneficiaryOtpEdit.setText("");
                    resendDbOtpView.setEnabled(true);
                    otpDialog.dismiss();
                }
            });

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String otp = beneficiaryOtpEdit.getText().toString();
                    // An empty OTP only shows a prompt; otherwise the progress indicator stays up
                    // until the reply or error arrives.
                    if (!otp.isEmpty() && !otp.equals("")) {
                        BasePage.showProgress(NPPMTSend.this);
                        String xml;
                        String method;
                        // otpMode 1 verifies the customer with the sender mobile; 2 and every
                        // other value submit the recipient OTP with the stored customer id ("" if
                        // none is stored) and beneficiaryMobile.
                        switch (otpMode) {
                            case 1:
                                xml = RequestBuilder.verifyRequestXml("NVC", senderMobileInput.getText().toString(), otp);
                                method = "NPP_VerifyCustomer";
                                break;
                            case 2:
                                xml = RequestBuilder.beneficiaryOtpRequestXml("NSDBOTP", customerStore.getString(PrefManager.KEY_CUSTOMER_ID, ""), beneficiaryMobile, otp);
                                method = "NPP_SubmitDBOTP";
                                break;
                            default:
                                xml = RequestBuilder.beneficiaryOtpRequestXml("NSDBOTP", customerStore.getString(PrefManager.KEY_CUSTOMER_ID, ""), beneficiaryMobile, otp);
                                method = "NPP_SubmitDBOTP";
                                break;
                        }
                        String requestenvelope = basePage.buildSoapEnvelope(xml, method);
                        ANRequest.PostRequestBuilder enrollRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        enrollRequest.setContentType("application/soap+xml");
                        enrollRequest.addByteBody(requestenvelope.getBytes());
                        // The tag is the SOAP method name, as in every request in this screen.
                        enrollRequest.setTag(method);
                        enrollRequest.setPriority(Priority.HIGH);
                        enrollRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                }
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                                BasePage.dismissProgress();
                                showErrorMessage(NPPMTSend.this, getResources().getString(R.string.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(logTag, response);
                                JSONObject jsonObjectVC;
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgress();
                                        //get the JSON text from the response
                                        String jsonResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        jsonObjectVC = new JSONObject(jsonResponse);
                                        Log.d(logTag, "" + jsonObjectVC);
                                        //Gives us the object MRRESP
                                        JSONObject jsonObject = jsonObjectVC.getJSONObject("MRRESP");
                                        int status = jsonObject.getInt("STCODE");
                                        //status=0, gives success,
                                        if (status == 0) {
                                            // On success the dialog is closed first; otpMode 1
                                            // then logs the sender in, while any other mode
                                            // rebuilds the recipient list from STMSG.
                                            otpDialog.dismiss();
                                            if (otpMode == 1) {
                                                showSuccessMessage(NPPMTSend.this, jsonObject.getString("STMSG"));
                                                loginSender(senderMobileInput.getText().toString());
                                            } else {
                                                // Cleared before rebuilding, so the list holds only
                                                // what this reply returns.
                                                recipients.clear();
                                                //STMSG holds either a list or a single recipient
                                                if (jsonObject.get("STMSG") instanceof JSONArray) {
                                                    JSONArray jsonArray_STMSG = jsonObject.getJSONArray("STMSG");
                                                    for (int j = 0; j < jsonArray_STMSG.length(); j++) {
                                                        //getting objects from STMSG
                                                        JSONObject jsonObject_STMSG = jsonArray_STMSG.getJSONObject(j);
                                                        Beneficiary recipient = new Beneficiary();
                                                        recipient.setRecipientNo(jsonObject_STMSG.getString("RNO"));
                                                        recipient.setRecipientId(jsonObject_STMSG.getString("RID"));
                                                        recipient.setRecipientName(jsonObject_STMSG.getString("RNM"));
                                                        recipient.setRecipientMobile(jsonObject_STMSG.getString("RMNO"));
                                                        recipient.setBankName(jsonObject_STMSG.getString("RBNM"));
                                                        recipient.setIfsc(jsonObject_STMSG.getString("RIFSC"));
                                                        recipient.setAccountNo(jsonObject_STMSG.getString("RACNO"));
                                                        // getInt throws when ASTATUS is missing, which ends
                                                        // in the common error via the catch.
                                                        recipient.setStatus(jsonObject_STMSG.getInt("ASTATUS"));

                                                        recipients.add(recipient);
                                                    }
                                                } else if (jsonObject.get("STMSG") instanceof JSONObject) {
                                                    JSONObject jsonObject_STMSG = jsonObject.getJSONObject("STMSG");
                                                    if (jsonObject_STMSG.has("RNO")) {
                                                        Beneficiary recipient = new Beneficiary();
                                                        recipient.setRecipientNo(jsonObject_STMSG.getString("RNO"));
                                                        recipient.setRecipientId(jsonObject_STMSG.getString("RID"));
                                                        recipient.setRecipientName(jsonObject_STMSG.getString("RNM"));
                                                        recipient.setRecipientMobile(jsonObject_STMSG.getString("RMNO"));
                                                        recipient.setBankName(jsonObject_STMSG.getString("RBNM"));
                                                        recipient.setIfsc(jsonObject_STMSG.getString("RIFSC"));
                                                        recipient.setAccountNo(jsonObject_STMSG.getString("RACNO"));
                                                        recipient.setStatus(jsonObject_STMSG.getInt("ASTATUS"));

                                                        recipients.add(recipient);
                                                    }
                                                }
                                                // The OTP field is cleared only on this recipient
                                                // branch; the verify branch leaves it as typed.
                                                beneficiaryOtpEdit.setText("");
                                                showSuccessMessage(NPPMTSend.this, "Beneficiary Deleted Successfully");
                                                // A non-empty list replaces the adapter's items; an
                                                // empty one shows the no-record view instead.
                                                if (recipients != null && recipients.size() > 0) {
                                                    recipientAdapter.clearItems();
                                                    recipientAdapter.addItems(recipients);
                                                    recipientAdapter.notifyDataSetChanged();
                                                } else {
                                                    noRecordView.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                        //if status is other than 0, gives failure
                                        else {
                                            // Any nonzero STCODE leaves the OTP dialog open and
                                            // shows STMSG.
                                            showErrorMessage(NPPMTSend.this, jsonObject.getString("STMSG"));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        showErrorMessage(NPPMTSend.this, getResources().getString(R.string.common_error));
                                        BasePage.dismissProgress();
                                    }
                                }
                            }
                        });
                    } else {
                        showErrorMessage(NPPMTSend.this, "Kindly Enter OTP");
                    }
                }
            });

            // Resend chooses its request the same way as submit: otpMode 1 resends the customer
            // OTP, any other value the recipient OTP.
            resendDbOtpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The progress indicator is dismissed in postOtpRequest's callbacks.
                    BasePage.showProgress(NPPMTSend.this);
                    String method, xml;
                    switch (otpMode) {
                        case 1:
                            xml = RequestBuilder.customerRequestXml("NRCOTP", senderMobileInput.getText().toString());
                            method = "NPP_ResendCOTP";
                            break;
                        case 2:
                            xml = RequestBuilder.beneficiaryRequestXml("NRDBOTP", customerStore.getString(PrefManager.KEY_CUSTOMER_ID, ""), beneficiaryMobile);
                            method = "NPP_ResendDBOTP";
                            break;
                        default:
                            xml = RequestBuilder.beneficiaryRequestXml("NRDBOTP", customerStore.getString(PrefManager.KEY_CUSTOMER_ID, ""), beneficiaryMobile);
                            method = "NPP_ResendDBOTP";
                            break;
                    }
                    String requestEnvelope = basePage.buildSoapEnvelope(xml, method);
                    postOtpRequest(requestEnvelope, method);
                }
            });

        } catch (Exception ex) {
            // A failure while building the OTP view is printed and shown as the common error.
            ex.printStackTrace();
            BasePage.dismissProgress();
            showErrorMessage(NPPMTSend.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Posts the NCSL customer login for mobileNo and handles the reply itself; it is called from
     * the text watcher, after customer OTP checks, from DialogOkCallback and from
     * onActivityResult. STCODE 0 sets verificationStep to 1, stores the sender in customerStore,
     * shows name, mobile and limit and appends RECP recipients; STCODE 2 opens NPPRegistration for
     * a result; STCODE 3 reveals the customer OTP field, sets verificationStep to 2 and requests
     * an OTP resend; any other code shows STMSG and the input layout.
     */
    final void loginSender(String mobileNo) {
        BasePage.showProgress(NPPMTSend.this);
        String custLoginxml = RequestBuilder.customerRequestXml("NCSL", mobileNo);
        String custLoginreq = basePage.buildSoapEnvelope(custLoginxml, "NPP_CustomerLogin");
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        request.setContentType("application/soap+xml");
        request.addByteBody(custLoginreq.getBytes());
        request.setTag("NPP_CustomerLogin");
        request.setPriority(Priority.HIGH);
        request.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError error) {
                // Any error resets verificationStep to 0, so the next 10-character entry tries the
                // login again.
                if (error.getErrorCode() != 0) {
                    Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                    Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                }
                Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                showErrorMessage(NPPMTSend.this, getResources().getString(R.string.common_error));
                verificationStep = 0;
                BasePage.dismissProgress();
            }

            @Override
            public void onResponse(String response) {
                {
                    // An empty reply is ignored and leaves verificationStep as it was.
                    if (!response.isEmpty()) {
                        try {
                            //get the JSON text from the response
                            String jsonResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            // As in the other handlers, the JSON is taken from the first { to the
                            // last }.
                            JSONObject jsonObjectVC = new JSONObject(jsonResponse);
                            Log.d(logTag, "" + jsonObjectVC);
                            //Gives us the object MRRESP
                            JSONObject jsonObject = jsonObjectVC.getJSONObject("MRRESP");
                            int status = jsonObject.getInt("STCODE");
                            //status=0, gives success,
                            if (status == 0) {
                                verificationStep = 1;
                                // Hide the keyboard if a view has focus
                                View view = NPPMTSend.this.getCurrentFocus();
                                // Without a focused view there is no keyboard to hide.
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                /**
                                 * Gives the object STMSG
                                 */
                                JSONObject jsonObjectApiStatus = jsonObject.getJSONObject("STMSG");
                                /**
                                 * Save sender details
                                 */
                                customerStore.saveCustomer(jsonObjectApiStatus.getInt("CNO"),
                                        jsonObjectApiStatus.getString("CMNO"),
                                        jsonObjectApiStatus.getString("CNM"),
                                        jsonObjectApiStatus.getString("LIMIT"),
                                        jsonObjectApiStatus.getString("RVC"),
                                        jsonObjectApiStatus.getInt("IMPS"),
                                        jsonObjectApiStatus.getInt("NEFT"),
                                        jsonObjectApiStatus.getInt("LOCATION"));

                                // The labels show the same STMSG values just handed to
                                // customerStore.
                                senderNameView.setText(jsonObjectApiStatus.getString("CNM"));
                                senderMobileView.setText(jsonObjectApiStatus.getString("CMNO"));
                                senderLimitView.setText(jsonObjectApiStatus.getString("LIMIT"));

                                // Recipients are appended, not replaced; RECP may be an array or
                                // one object, and when RECP is absent the list and the no-record
                                // view are left untouched.
                                if (jsonObjectApiStatus.has("RECP")) {
                                    if (jsonObjectApiStatus.get("RECP") instanceof JSONArray) {
                                        //fetching the array RECP
                                        JSONArray jsonArray_STMSG = jsonObjectApiStatus.getJSONArray("RECP");
                                        for (int j = 0; j < jsonArray_STMSG.length(); j++) {
                                            //getting objects from RECP
                                            JSONObject jsonObject_STMSG = jsonArray_STMSG.getJSONObject(j);
                                            Beneficiary recipient = new Beneficiary();
                                            recipient.setRecipientNo(jsonObject_STMSG.getString("RNO"));
                                            recipient.setRecipientId(jsonObject_STMSG.getString("RID"));
                                            recipient.setRecipientName(jsonObject_STMSG.getString("RNM"));
                                            recipient.setRecipientMobile(jsonObject_STMSG.getString("RMNO"));
                                            recipient.setBankName(jsonObject_STMSG.getString("RBNM"));
                                            recipient.setIfsc(jsonObject_STMSG.getString("RIFSC"));
                                            recipient.setAccountNo(jsonObject_STMSG.getString("RACNO"));
                                            recipient.setStatus(jsonObject_STMSG.getInt("ASTATUS"));

                                            recipients.add(recipient);
                                        }
                                    } else if (jsonObjectApiStatus.get("RECP") instanceof JSONObject) {
                                        //getting the single object RECP
                                        JSONObject jsonObject_STMSG = jsonObjectApiStatus.getJSONObject("RECP");
                                        Beneficiary recipient = new Beneficiary();
                                        recipient.setRecipientNo(jsonObject_STMSG.getString("RNO"));
                                        recipient.setRecipientId(jsonObject_STMSG.getString("RID"));
                                        recipient.setRecipientName(jsonObject_STMSG.getString("RNM"));
                                        recipient.setRecipientMobile(jsonObject_STMSG.getString("RMNO"));
                                        recipient.setBankName(jsonObject_STMSG.getString("RBNM"));
                                        recipient.setIfsc(jsonObject_STMSG.getString("RIFSC"));
                                        recipient.setAccountNo(jsonObject_STMSG.getString("RACNO"));
                                        recipient.setStatus(jsonObject_STMSG.getInt("ASTATUS"));

                                        recipients.add(recipient);
                                    }

                                    // A non-empty list opens NPPSendMoney only when
                                    // pendingSendMoney is "1"; an empty list shows the no-record
                                    // view.
                                    if (recipients != null && recipients.size() > 0) {
                                        if (pendingSendMoney.equals("1")) {
                                            Intent intent = new Intent(NPPMTSend.this, NPPSendMoney.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        noRecordView.setVisibility(View.VISIBLE);
                                    }
                                }

                                // The menu rebuild and the swap from input layout to detail layout
                                // happen on every successful login, with or without RECP.
                                detailsShown = false;
                                invalidateOptionsMenu();
                                senderInputLayout.setVisibility(View.GONE);
                                senderDetailLayout.setVisibility(View.VISIBLE);
                            }
                            //status=2, customer not registered yet
                            else if (status == 2) {
                                // The mobile is passed as mobno; a RESULT_OK from registration
                                // clears recipients and logs in again in onActivityResult.
                                Intent nppRegister = new Intent(NPPMTSend.this, NPPRegistration.class);
                                nppRegister.putExtra("mobno", mobileNo);
                                startActivityForResult(nppRegister, AppGlobals.registerSenderRequestCode);
                            } else if (status == 3) {
                                // STCODE 3 reveals the OTP field, shows the server message as an
                                // error and at once asks for a customer OTP, so the watcher's step
                                // 2 branch can verify it.
                                senderOtpInput.setVisibility(View.VISIBLE);
                                resendOtpView.setVisibility(View.VISIBLE);
                                verificationStep = 2;
                                showErrorMessage(NPPMTSend.this, jsonObject.getString("STMSG"));
                                String xmlOTP = RequestBuilder.customerRequestXml("NRCOTP", senderMobileInput.getText().toString());
                                String reqCOTP = basePage.buildSoapEnvelope(xmlOTP, "NPP_ResendCOTP");
                                postOtpRequest(reqCOTP, "NPP_ResendCOTP");
                            }
                            else {
                                showErrorMessage(NPPMTSend.this, jsonObject.getString("STMSG"));
                                senderInputLayout.setVisibility(View.VISIBLE);
                                senderDetailLayout.setVisibility(View.GONE);
                            }
                            // Dismissed here for every handled status, after any follow-up request
                            // has been started.
                            BasePage.dismissProgress();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showErrorMessage(NPPMTSend.this, getResources().getString(R.string.common_error));
                            // A parse failure also resets verificationStep to 0.
                            verificationStep = 0;
                            BasePage.dismissProgress();
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts an OTP resend envelope under the given method name and reports the reply with a Toast
     * of STMSG whether or not STCODE is 0. On STCODE 0 the recipient resend link is disabled and
     * the customer one enabled; if the reply has an OTP it is copied into senderOtpInput,
     * otherwise that field is emptied.
     */
    private void postOtpRequest(String requestEnvelope, String method) {
        try {
            ANRequest.PostRequestBuilder otpRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            otpRequest.setContentType("application/soap+xml");
            otpRequest.addByteBody(requestEnvelope.getBytes());
            otpRequest.setTag(method);
            otpRequest.setPriority(Priority.HIGH);
            otpRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                    BasePage.dismissProgress();
                    showErrorMessage(NPPMTSend.this, getResources().getString(R.string.common_error));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObjectResend;
                    if (!response.isEmpty()) {
                        try {
                            BasePage.dismissProgress();
                            //get the JSON text from the response
                            String jsonResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            jsonObjectResend = new JSONObject(jsonResponse);
                            //Gives us the object MRRESP
                            JSONObject jsonObject = jsonObjectResend.getJSONObject("MRRESP");
                            if (jsonObject.getInt("STCODE") == 0) {
                                // resendDbOtpView stays null if the OTP view setup in onCreate
                                // failed before assigning it.
                                if (resendDbOtpView != null)
                                    resendDbOtpView.setEnabled(false);
                                resendOtpView.setEnabled(true);
                            }

                            /**
                             * Fill in the OTP returned by the server, if any
                             */
                            String customerOtp = "";
                            if (jsonObject.has("OTP")) customerOtp = jsonObject.getString("OTP");
                            senderOtpInput.setText(customerOtp);

                            Toast.makeText(NPPMTSend.this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            BasePage.dismissProgress();
                            showErrorMessage(NPPMTSend.this, getResources().getString(R.string.common_error));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.dismissProgress();
            showErrorMessage(NPPMTSend.this, getResources().getString(R.string.common_error));
        }
    }

    @Override
    public void onBackPressed() {
        // Goes home through an implicit intent whose action is the package name plus .HomePage;
        // super.onBackPressed is not called, so this activity is not finished here.
        Intent intent = new Intent(this.getPackageName() + ".HomePage");
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Inflates menu_rt once AppGlobals.currentStep has reached maxStep and menu_signout before
     * that; loginSender calls invalidateOptionsMenu so this runs again after a login.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (AppGlobals.currentStep >= AppGlobals.maxStep) {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_signout) {
            new com.talronor.BaseActivity().logout(this);
        } else if (itemId == R.id.action_recharge_status) {
            checkLastRecharge(this);
        }
        // true is returned for every item, handled or not.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results act only on RESULT_OK: recipients is cleared first because loginSender
        // appends to it, then the sender is logged in again with the mobile still in the input
        // field.
        if (requestCode == AppGlobals.registerSenderRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                recipients.clear();
                loginSender(senderMobileInput.getText().toString());
            }
        } else if (requestCode == AppGlobals.addRecipientRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                recipients.clear();
                // Setting the flag makes the following login open NPPSendMoney once recipients
                // come back.
                pendingSendMoney = "1";
                loginSender(senderMobileInput.getText().toString());
            }
        }
    }

    /**
     * The MoneyTransferListener callbacks do nothing in this screen.
     */
    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onListUpdated(ArrayList<Beneficiary> list) {
    }

    @Override
    public void onDeleteResponse(String id, int status, String message, ArrayList<Beneficiary> list) {
    }
}
