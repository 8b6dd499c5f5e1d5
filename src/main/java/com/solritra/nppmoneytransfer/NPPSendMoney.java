/*
 * Shows the beneficiaries held in the shared NPPMTSend.recipients list and deletes them, with an
 * OTP confirmation step when the delete result asks for one. At creation the list goes into a
 * BeneficiaryAdapter, and an OTP view is inflated once. onDeleteResponse, the
 * MoneyTransferListener callback, either opens a bottom dialog around that view or applies the
 * returned list directly. Submitting or resending the OTP posts a SOAP envelope to DMRService.asmx
 * and reads a JSON object embedded in the reply, where MRRESP.STCODE of 0 marks success. Each list
 * change is written back into NPPMTSend.recipients, which onBackPressed returns to the caller.
 */
package com.solritra.nppmoneytransfer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.RequestBuilder;
import com.norvalia.common.AppConfig;
import com.solritra.nppmoneytransfer.adapter.BeneficiaryAdapter;
import com.solritra.nppmoneytransfer.listener.MoneyTransferListener;
import com.solritra.nppmoneytransfer.model.Beneficiary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the screen and its MoneyTransferListener. beneficiaryId, otpView, otpEditText and
 * dialog carry state from a delete callback into the later submit, resend and cancel clicks.
 */
public class NPPSendMoney extends NPPBasePage implements MoneyTransferListener {
    RecyclerView recyclerView;
    TextView noFoundText;
    BeneficiaryAdapter adapter;
    private PrefManager prefManager;
    private BottomDialog dialog;
    private EditText otpEditText;
    private View otpView;
    /**
     * Id of the beneficiary being deleted. It is null until onDeleteResponse sets it, and both the
     * submit and resend requests send it.
     */
    private String beneficiaryId;
    private TextView resendOtpText;
    /**
     * Log tag for every Log.d call in this screen.
     */
    private String tag = NPPAddRecipient.class.getSimpleName();
    /**
     * Envelope builder used by the resend click; the submit click creates its own BasePage
     * instead.
     */
    private BasePage  basePage = new BasePage();

    @Override
    public void onBackPressed() {
        // A non-empty shared list goes back to the caller under the key Beneficiary with
        // RESULT_OK, for example two recipients left after a delete. An empty list yields
        // RESULT_CANCELED with no data.
        if (NPPMTSend.recipients.size() > 0) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("Beneficiary", NPPMTSend.recipients);
            setResult(RESULT_OK, resultIntent);
        } else
            setResult(RESULT_CANCELED);
        // setResult has to run before finish, because finish is what delivers the result to the
        // caller.
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_recycler_view);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in a font tag so that Html.fromHtml renders it white on the
        // status-bar coloured background.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.ntd_send_money) + "</font>"));
        recyclerView = findViewById(R.id.recycler_view_recycler_view);
        noFoundText = findViewById(R.id.nofound);
        recyclerView.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is given this activity, which implements MoneyTransferListener. It is filled
        // from the shared list, then prepareItems and refreshItems run in that order.
        adapter = new BeneficiaryAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.addItems(NPPMTSend.recipients);
        adapter.prepareItems();
        adapter.refreshItems();
        prefManager = new PrefManager(this);

        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated once with no parent, so the same view, along with the button and field
            // references taken from it below, serves every OTP dialog built in onDeleteResponse.
            otpView = inflater.inflate(R.layout.npp_otp_custom_layout, null);
            Button cancelButton = otpView.findViewById(R.id.bottomDialog_cancel);
            Button submitButton = otpView.findViewById(R.id.bottomDialog_submit);
            otpEditText = otpView.findViewById(R.id.benOTP);
            resendOtpText = otpView.findViewById(R.id.resendOTPTxt);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the typed OTP before closing. This button is visible only inside a
                    // dialog that onDeleteResponse built, so dialog is set whenever it can be
                    // clicked.
                    otpEditText.setText("");
                    dialog.dismiss();
                }
            });


            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These locals shadow the basePage and prefManager fields for this click only.
                    BasePage basePage = new BasePage();
                    PrefManager prefManager = new PrefManager(NPPSendMoney.this);
                    String otp = otpEditText.getText().toString();
                    // A blank OTP stops here with an error, and no request is sent.
                    if (otp.isEmpty() || otp.equals("")) {
                        new NPPBasePage().showErrorMessage(NPPSendMoney.this,"Kindly Enter OTP");
                    } else {
                        BasePage.showProgress(NPPSendMoney.this);
                        // Uses the NSDBOTP code with the stored customer id (an empty string when
                        // none is saved), the beneficiary chosen in onDeleteResponse and the typed
                        // OTP. The result is wrapped as the SOAP action NPP_SubmitDBOTP.
                        String deleteBen = RequestBuilder.beneficiaryOtpRequestXml("NSDBOTP",
                                prefManager.getString(PrefManager.KEY_CUSTOMER_ID, ""), beneficiaryId, otp);
                        String req = basePage.buildSoapEnvelope(deleteBen, "NPP_SubmitDBOTP");

                        // The SOAP 1.2 content type is used, and the envelope is posted as bytes
                        // in the platform default charset. The tag names the call by its SOAP
                        // action inside AndroidNetworking.
                        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        request.setContentType("application/soap+xml");
                        request.addByteBody(req.getBytes());
                        request.setTag("NPP_SubmitDBOTP");
                        request.setPriority(Priority.HIGH);

                        request.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(tag, response);
                                // An empty body is passed over without any message.
                                if (!response.isEmpty()) {
                                    try {
                                        // Progress is dismissed before parsing, so a parse failure
                                        // below only adds the error message.
                                        BasePage.dismissProgress();
                                        // The SOAP response wraps a JSON object; take the text between the outer braces.
                                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(tag, "" + jsonObject);
                                        JSONObject jsonMRRES = jsonObject.getJSONObject("MRRESP");
                                        // STCODE 0 means the delete went through, and STMSG then
                                        // holds the beneficiaries that remain. Any other code
                                        // leaves STMSG as the text shown in the error.
                                        if (jsonMRRES.getInt("STCODE") == 0) {
                                            ArrayList<Beneficiary> recipients = new ArrayList<>();
                                            Object stmsgobject = jsonMRRES.get("STMSG");
                                            // STMSG may be an array or a single object, and both
                                            // are mapped field by field into Beneficiary. Any
                                            // other STMSG type leaves recipients empty, which is
                                            // then shown as no beneficiaries.
                                            if (stmsgobject instanceof JSONArray) {
                                                JSONArray jsonRecipients = jsonMRRES.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonRecipients.length(); i++) {
                                                    JSONObject jsonRecipient = jsonRecipients.getJSONObject(i);
                                                    Beneficiary recipient = new Beneficiary();
                                                    recipient.setRecipientNo(jsonRecipient.getString("RNO"));
                                                    recipient.setRecipientId(jsonRecipient.getString("RID"));
                                                    recipient.setRecipientName(jsonRecipient.getString("RNM"));
                                                    recipient.setRecipientMobile(jsonRecipient.getString("RMNO"));
                                                    recipient.setBankName(jsonRecipient.getString("RBNM"));
                                                    recipient.setIfsc(jsonRecipient.getString("RIFSC"));
                                                    recipient.setAccountNo(jsonRecipient.getString("RACNO"));
                                                    // A missing key or a non-numeric ASTATUS throws a
                                                    // JSONException here. The catch below then shows the
                                                    // common error before the dialog or the list is
                                                    // touched.
                                                    recipient.setStatus(jsonRecipient.getInt("ASTATUS"));
                                                    recipients.add(recipient);
                                                }
                                            } else if (stmsgobject instanceof JSONObject) {
                                                JSONObject jsonRecipient = jsonMRRES.getJSONObject("STMSG");
                                                Beneficiary recipient = new Beneficiary();
                                                recipient.setRecipientNo(jsonRecipient.getString("RNO"));
                                                recipient.setRecipientId(jsonRecipient.getString("RID"));
                                                recipient.setRecipientName(jsonRecipient.getString("RNM"));
                                                recipient.setRecipientMobile(jsonRecipient.getString("RMNO"));
                                                recipient.setBankName(jsonRecipient.getString("RBNM"));
                                                recipient.setIfsc(jsonRecipient.getString("RIFSC"));
                                                recipient.setAccountNo(jsonRecipient.getString("RACNO"));
                                                recipient.setStatus(jsonRecipient.getInt("ASTATUS"));
                                                recipients.add(recipient);
                                            }
                                            // The dialog closes and the field is cleared only
                                            // after the whole reply has parsed.
                                            otpEditText.setText("");
                                            dialog.dismiss();
                                            otpEditText.setText("");
                                            showSuccessMessage(NPPSendMoney.this, "Beneficiary Deleted Successfully");

                                            // The shared static list is replaced in place, so
                                            // NPPMTSend and onBackPressed see the beneficiaries
                                            // left after the delete. For example, three before
                                            // with one deleted leaves two here.
                                            NPPMTSend.recipients.clear(); NPPMTSend.recipients.addAll(recipients);
                                            // With nothing left, the no-found text is shown and
                                            // the adapter is emptied. Otherwise the adapter is
                                            // refilled and notified so it redraws.
                                            if (recipients.size() <= 0) {
                                                noFoundText.setVisibility(View.VISIBLE);
                                                adapter.clearItems();
                                            } else {
                                                adapter.clearItems();
                                                adapter.addItems(recipients);
                                                adapter.notifyDataSetChanged();
                                            }

                                        } else {
                                            new NPPBasePage().showErrorMessage(NPPSendMoney.this,jsonMRRES.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        new NPPBasePage().showErrorMessage(NPPSendMoney.this,getResources().getString(R.string.common_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // The code and body are logged only when the error carries a
                                // non-zero code; otherwise only the detail is logged.
                                if (error.getErrorCode() != 0) {
                                    Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                    Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                    Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                }
                                // Every network failure dismisses the progress before showing the
                                // common error.
                                BasePage.dismissProgress();
                                new NPPBasePage().showErrorMessage(NPPSendMoney.this,getResources().getString(R.string.common_error));
                            }


                        });

                    }
                }
            });

            resendOtpText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BasePage.showProgress(NPPSendMoney.this);
                            // Resend sends the NRDBOTP code with no OTP, wrapped as
                            // NPP_ResendDBOTP. It goes through sendRequest, which dismisses the
                            // progress shown here.
                            String deleteBen = RequestBuilder.beneficiaryRequestXml("NRDBOTP",
                                    prefManager.getString(PrefManager.KEY_CUSTOMER_ID, ""), beneficiaryId);
                            String req = basePage.buildSoapEnvelope(deleteBen, "NPP_ResendDBOTP");
                            sendRequest(req, "NPP_ResendDBOTP");
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while wiring the OTP view is reported with the common error. The list
            // set up above stays on screen.
            new NPPBasePage().showErrorMessage(this,getResources().getString(R.string.common_error));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Chooses the menu by step. For example, currentStep 3 with maxStep 3 gives menu_rt, and
        // currentStep 2 gives menu_signout.
        int menuRes = AppGlobals.currentStep >= AppGlobals.maxStep ? R.menu.menu_rt : R.menu.menu_signout;
        getMenuInflater().inflate(menuRes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_signout) {
            // Sign-out runs logout on a newly created com.talronor.BaseActivity, with this
            // activity passed in.
            new com.talronor.BaseActivity().logout(this);
        } else if (id == R.id.action_recharge_status) {
            checkLastRecharge(NPPSendMoney.this);
        }
        // Every item is reported as handled, including ids matched by neither branch.
        return true;
    }

    @Override
    public void onListUpdated(ArrayList<Beneficiary> beneficiaryArrayList) {

    }

    @Override
    public void onStatusChanged(int isOn) {

    }

    @Override
    public void onDeleteResponse(String id, int status, String message, ArrayList<Beneficiary> recipientArrayList) {
        try {
            // Stored before branching, so the submit and resend clicks in the dialog send this id.
            beneficiaryId = id;
            if (status == 1) {
                // Status 1 means an OTP is needed. The message is placed in the OTP field, so it
                // pre-fills whatever the callback passed.
                otpEditText.setText(message);
                BottomDialog.Builder builder = new BottomDialog.Builder(this);
                builder.setTitle(
                        "Delete Beneficiary OTP");
                builder.setIcon(AppConfig.getDialogIcon());
                // Not cancelable, so the dialog closes only through the cancel button or a
                // successful submit.
                builder.setCancelable(false);
                builder.setCustomView(otpView);
                // A new dialog is built on each call around the same otpView, and the field keeps
                // the newest one so the buttons can dismiss it.
                dialog = builder.build();
                dialog.show();
            } else {
                // Any other status means the delete finished without an OTP, and the passed list
                // replaces the shared one.
                showSuccessMessage(this, "Beneficiary Deleted Successfully");
                // A null or empty list shows the no-found text and empties both the shared list
                // and the adapter.
                if (recipientArrayList != null && recipientArrayList.size() > 0) {
                    NPPMTSend.recipients.clear();
                    NPPMTSend.recipients.addAll(recipientArrayList);
                    adapter.clearItems();
                    adapter.addItems(NPPMTSend.recipients);
                } else {
                    noFoundText.setVisibility(View.VISIBLE);
                    NPPMTSend.recipients.clear(); adapter.clearItems();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorMessage(this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Posts an already built SOAP envelope to DMRService.asmx, tagged with its action. It expects
     * a reply shaped like the submit reply, with an MRRESP object.
     */
    private void sendRequest(String requestText, String soapAction) {
        try {
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(requestText.getBytes());
            request.setTag(soapAction);
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {

                @Override
                public void onResponse(String response) {
                    Log.d(tag, response);
                    if (!response.isEmpty()) {
                        try {
                            BasePage.dismissProgress();
                            // Parses the text from the first { to the last }. For example, { at
                            // index 3 and the last } at index 40 gives substring(3, 41). A reply
                            // with no braces makes indexOf return -1, substring throws, and the
                            // catch below shows the common error.
                            JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d(tag, "" + jsonObject);
                            JSONObject jsonMRRES = jsonObject.getJSONObject("MRRESP");
                            if (jsonMRRES.getInt("STCODE") == 0) {
                                if (resendOtpText != null) {
                                    resendOtpText.setEnabled(false);
                                }
                                resendOtpText.setEnabled(true);
                            }
                            // Runs for every STCODE. The OTP field is filled from the reply's OTP
                            // key when present and cleared otherwise, and STMSG is toasted as the
                            // server's message.
                            otpEditText.setText(jsonMRRES.has("OTP") ? jsonMRRES.getString("OTP") : "");
                            Toast.makeText(NPPSendMoney.this, jsonMRRES.getString("STMSG"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Progress is dismissed again here, so a failure from parsing onward
                            // still ends with it closed.
                            BasePage.dismissProgress();
                            showErrorMessage(NPPSendMoney.this,getResources().getString(R.string.common_error));
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d(tag, "onError errorCode : " + anError.getErrorCode());
                        Log.d(tag, "onError errorBody : " + anError.getErrorBody());
                        Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                    } else {
                        Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                    }
                    BasePage.dismissProgress();
                    showErrorMessage(NPPSendMoney.this,getResources().getString(R.string.common_error));
                }
            });
        } catch (Exception e) {
            // A failure while building or queuing the request is handled like a network error:
            // progress is dismissed and the common error is shown.
            e.printStackTrace();
            BasePage.dismissProgress();
            showErrorMessage(this,getResources().getString(R.string.common_error));
        }
    }
}
