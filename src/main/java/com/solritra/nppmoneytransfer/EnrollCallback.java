package com.solritra.nppmoneytransfer;

import android.util.Log;

import c.b.e.a_2;
import c.b.g.p;

import com.norvalia.BasePage;
import com.norvalia.common.AppConfig;

import org.json.JSONObject;

class EnrollCallback implements p {
    final RegisterClickListener registerListener;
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
    public void a(a_2 error) {
        BasePage.dismissProgress();
        if (error.b() != 0) {
            Log.d(registerListener.sendActivity.logTag, "onError errorCode : " + error.b());
            Log.d(registerListener.sendActivity.logTag, "onError errorBody : " + error.a());
        }
        Log.d(registerListener.sendActivity.logTag, "onError errorDetail : " + error.c());
        registerListener.sendActivity.showErrorMessage(registerListener.sendActivity, registerListener.sendActivity.getResources().getString(R.string.common_error));
    }

    @Override
    public void b(String response) {
        Log.d(registerListener.sendActivity.logTag, response);
        if (!response.isEmpty()) {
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
                    int otpReq = jsonObject.getInt("OTPREQ");

                    registerListener.sendActivity.otpMode = 1;
                    registerListener.sendActivity.senderMobileEdit.setText("");
                    registerListener.sendActivity.registrationDialog.a();

                    if (otpReq == 1) {
                        registerListener.sendActivity.otpMode = 1;
                        //Open OTP dialog
                        c.f.a.a.a_2.c_2 otpbuilder = new c.f.a.a.a_2.c_2(registerListener.sendActivity);
                        otpbuilder.e("Add Customer OTP");
                        otpbuilder.d(AppConfig.getDialogIcon());
                        otpbuilder.b(false);
                        otpbuilder.c(registerListener.sendActivity.otpView);
                        registerListener.sendActivity.otpDialog = otpbuilder.a();
                        registerListener.sendActivity.otpDialog.c();
                    } else {
                        registerListener.sendActivity.otpMode = 0;
                        //OPEN A SUCCESSFUL DIALOG
                        c.c.a.a.d_2 dialog = new c.c.a.a.d_2(registerListener.sendActivity);
                        dialog.m(AppConfig.getDialogTitle());
                        dialog.k(jsonObject.getString("STMSG"));
                        dialog.h(R.color.dialogSuccessBackgroundColor);
                        dialog.j(R.drawable.ic_success, R.color.white);
                        dialog.g(false);
                        dialog.s(registerListener.sendActivity.getString(R.string.dialog_ok_button));
                        dialog.u(R.color.dialogSuccessBackgroundColor);
                        dialog.t(R.color.white);
                        dialog.r(new DialogOkCallback(this));
                        dialog.n();
                    }
                }
                //if status is other than 0, gives failure
                else {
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
