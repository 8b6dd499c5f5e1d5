/*
 * Receives the server reply to a customer enrollment posted by RegisterClickListener and drives
 * the activity's dialogs from it. A failed request or an unreadable reply shows the common error
 * message. A reply with STCODE 0 closes the registration dialog and then, depending on OTPREQ,
 * either opens the OTP dialog in customer-verify mode or shows a success dialog whose done button
 * hands control to DialogOkCallback. Every view, dialog and flag it touches belongs to the
 * NPPMTSend reached through registerListener.
 */
package com.solritra.nppmoneytransfer;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import com.norvalia.BasePage;
import com.norvalia.common.AppConfig;

import org.json.JSONObject;

class EnrollCallback implements StringRequestListener {
    /**
     * Gives access to the owning NPPMTSend; DialogOkCallback reaches the activity through this
     * same chain.
     */
    final RegisterClickListener registerListener;
    /**
     * Mobile number that was enrolled, kept so the success dialog's done button can log this
     * sender in.
     */
    final String mobile;

    /**
     * Instantiates a new Enroll callback.
     *
     * @param listener the register click listener
     * @param mobile   the mobile
     */
    EnrollCallback(RegisterClickListener listener, String mobile) {
        registerListener = listener;
        this.mobile = mobile;
    }

    @Override
    public void onError(ANError error) {
        BasePage.dismissProgress();
        // Code and body are logged only for a nonzero error code; the detail is logged for every
        // error.
        if (error.getErrorCode() != 0) {
            Log.d(registerListener.sendActivity.logTag, "onError errorCode : " + error.getErrorCode());
            Log.d(registerListener.sendActivity.logTag, "onError errorBody : " + error.getErrorBody());
        }
        Log.d(registerListener.sendActivity.logTag, "onError errorDetail : " + error.getErrorDetail());
        registerListener.sendActivity.showErrorMessage(registerListener.sendActivity, registerListener.sendActivity.getResources().getString(R.string.common_error));
    }

    @Override
    public void onResponse(String response) {
        Log.d(registerListener.sendActivity.logTag, response);
        // An empty reply is ignored and no dialog or message is shown.
        if (!response.isEmpty()) {
            // The JSON is cut from the first { to the last }, so text around it is dropped, e.g.
            // <x>{"MRRESP":{...}}</x> keeps only the braced part; a reply with no braces makes
            // substring throw, which lands in the catch below.
            try {
                //get the JSON text from the response
                String jsonResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObjectRegister = new JSONObject(jsonResponse);
                Log.d(registerListener.sendActivity.logTag, "" + jsonObjectRegister);
                //Gives us the object MRRESP
                JSONObject jsonObject = jsonObjectRegister.getJSONObject("MRRESP");
                int status = jsonObject.getInt("STCODE");
                BasePage.dismissProgress();
                //status=0, gives success,
                if (status == 0) {
                    // OTPREQ is read before any view changes, so a success reply lacking it goes
                    // to the catch with the registration dialog still open.
                    int otpReq = jsonObject.getInt("OTPREQ");

                    registerListener.sendActivity.otpMode = 1;
                    registerListener.sendActivity.senderMobileEdit.setText("");
                    registerListener.sendActivity.registrationDialog.dismiss();

                    // otpMode ends as 1 on this branch, so the OTP dialog's submit button sends
                    // NPP_VerifyCustomer; on the else branch it ends as 0.
                    if (otpReq == 1) {
                        registerListener.sendActivity.otpMode = 1;
                        //Open OTP dialog
                        BottomDialog.Builder otpbuilder = new BottomDialog.Builder(registerListener.sendActivity);
                        otpbuilder.setTitle("Add Customer OTP");
                        otpbuilder.setIcon(AppConfig.getDialogIcon());
                        otpbuilder.setCancelable(false);
                        otpbuilder.setCustomView(registerListener.sendActivity.otpView);
                        // The built dialog is stored on the activity because the OTP view's cancel
                        // and submit handlers dismiss it through otpDialog.
                        registerListener.sendActivity.otpDialog = otpbuilder.build();
                        registerListener.sendActivity.otpDialog.show();
                    } else {
                        registerListener.sendActivity.otpMode = 0;
                        //OPEN A SUCCESSFUL DIALOG
                        AwesomeSuccessDialog dialog = new AwesomeSuccessDialog(registerListener.sendActivity);
                        dialog.setTitle(AppConfig.getAppTitle());
                        dialog.setMessage(jsonObject.getString("STMSG"));
                        dialog.setColoredCircle(R.color.dialogSuccessBackgroundColor);
                        dialog.setDialogIconAndColor(R.drawable.ic_success, R.color.white);
                        dialog.setCancelable(false);
                        dialog.setDoneButtonText(registerListener.sendActivity.getString(R.string.dialog_ok_button));
                        dialog.setDoneButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
                        dialog.setDoneButtonTextColor(R.color.white);
                        // Passing this callback lets the done button read registerListener and
                        // mobile.
                        dialog.setDoneButtonClick(new DialogOkCallback(this));
                        dialog.show();
                    }
                }
                //if status is other than 0, gives failure
                else {
                    // The server's own STMSG text is shown as the error, and the registration
                    // dialog stays open.
                    registerListener.sendActivity.showErrorMessage(registerListener.sendActivity, jsonObject.getString("STMSG"));
                }
            } catch (Exception ex) {
                BasePage.dismissProgress();
                registerListener.sendActivity.showErrorMessage(registerListener.sendActivity, registerListener.sendActivity.getResources().getString(R.string.common_error));
                ex.printStackTrace();
            }
        }
    }
}
