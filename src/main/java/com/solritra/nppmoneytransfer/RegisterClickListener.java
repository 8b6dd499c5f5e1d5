/*
 * Validates the registration form held by NPPMTSend and posts a customer enrollment request built
 * from it. Checks run in a fixed order and stop at the first empty or invalid field, showing a
 * message and moving focus to that field. When all pass, the form values and the selected state's
 * name go into an NCENR request sent as NPP_CustomerEnroll, and the reply is handled by
 * EnrollCallback.
 */
package com.solritra.nppmoneytransfer;

import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import com.norvalia.BasePage;
import com.norvalia.RequestBuilder;
import com.norvalia.common.AppConfig;

class RegisterClickListener implements View.OnClickListener {
    /**
     * The activity whose form fields, states, basePage and message helpers this listener uses;
     * EnrollCallback reaches the activity through this field.
     */
    final NPPMTSend sendActivity;

    RegisterClickListener(NPPMTSend activity) {
        sendActivity = activity;
    }

    @Override
    public void onClick(View v) {
        String senderMobileNo = sendActivity.senderMobileEdit.getText().toString();
        String senderFName = sendActivity.senderFirstNameEdit.getText().toString();
        String senderLName = sendActivity.senderLastNameEdit.getText().toString();
        String senderAdd1 = sendActivity.senderAddress1Edit.getText().toString();
        String senderAdd2 = sendActivity.senderAddress2Edit.getText().toString();
        String senderAdd3 = sendActivity.senderAddress3Edit.getText().toString();
        String senderPincode = sendActivity.senderPincodeEdit.getText().toString();
        String senderCity = sendActivity.senderCityEdit.getText().toString();

        // The mobile is checked for presence and then for exactly 10 characters; only the length
        // is checked, e.g. a 5-character entry fails while any 10 characters pass.
        if (senderMobileNo.isEmpty()) {
            sendActivity.showErrorMessage(sendActivity, "Kindly Provide Sender Mobile No.");
            sendActivity.senderMobileEdit.requestFocus();
            return;
        } else if (senderMobileNo.length() != 10) {
            sendActivity.showErrorMessage(sendActivity, "Kindly Provide 10 Digit Sender Mobile No.");
            sendActivity.senderMobileEdit.requestFocus();
            return;
        } else if (senderFName.isEmpty()) {
            sendActivity.showErrorMessage(sendActivity, "Kindly Provide Sender Name");
            sendActivity.senderFirstNameEdit.requestFocus();
            return;
        } else if (senderLName.isEmpty()) {
            sendActivity.showErrorMessage(sendActivity, "Kindly Provide Sender Name");
            sendActivity.senderLastNameEdit.requestFocus();
            return;
        } else if (senderAdd1.isEmpty()) {
            sendActivity.showErrorMessage(sendActivity, "Kindly Provide Sender Address");
            sendActivity.senderAddress1Edit.requestFocus();
            return;
        } else if (senderAdd2.isEmpty()) {
            sendActivity.showErrorMessage(sendActivity, "Kindly Provide Sender Address");
            sendActivity.senderAddress2Edit.requestFocus();
            return;
        } else if (senderAdd3.isEmpty()) {
            sendActivity.showErrorMessage(sendActivity, "Kindly Provide Sender Address");
            sendActivity.senderAddress3Edit.requestFocus();
            return;
        } else if (senderPincode.isEmpty()) {
            sendActivity.showErrorMessage(sendActivity, "Kindly Provide Sender Pincode");
            sendActivity.senderPincodeEdit.requestFocus();
            return;
        } else if (senderCity.isEmpty()) {
            sendActivity.showErrorMessage(sendActivity, "Kindly Provide Sender City");
            sendActivity.senderCityEdit.requestFocus();
            return;
        } else if (sendActivity.senderStateSpinner.getSelectedItemPosition() < 0) {
            sendActivity.showErrorMessage(sendActivity, "Kindly Select Sender State");
            sendActivity.senderStateSpinner.requestFocus();
            return;
        }

        // The state is sent by name, looked up in states at the spinner position, which matches
        // because the spinner adapter wraps that same list.
        String xml = RequestBuilder.enrollRequestXml("NCENR", senderMobileNo, senderFName, senderLName, senderAdd1, senderAdd2, senderAdd3, senderPincode, senderCity, sendActivity.states.get(sendActivity.senderStateSpinner.getSelectedItemPosition()).getName());
        String requestEnvelope = sendActivity.basePage.buildSoapEnvelope(xml, "NPP_CustomerEnroll");
        // Progress is shown only after validation passes; EnrollCallback dismisses it on an error
        // or on a non-empty reply.
        BasePage.showProgress(sendActivity);
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        request.setContentType("application/soap+xml");
        request.addByteBody(requestEnvelope.getBytes());
        request.setTag("NPP_CustomerEnroll");
        request.setPriority(Priority.HIGH);
        // The mobile is passed along so the success dialog can log this sender in.
        request.build().getAsString(new EnrollCallback(this, senderMobileNo));
    }
}
