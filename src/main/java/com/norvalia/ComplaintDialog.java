/*
 * Shows a complaint form for one transaction and sends the chosen remark to the server. The
 * constructor stores the context, transaction number and mobile number; onCreateView inflates the
 * layout, keeps its views and fills the remark spinner; onActivityCreated, which runs after it,
 * shows the two numbers and wires the spinner and submit button. submitComplaint sends a
 * ComplaintRegister request when a network is present, then shows the server's message and closes
 * the dialog only when the status code is "0".
 */
package com.norvalia;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.CustomSpinners.CustomSpinner;
import com.norvalia.callbacks.StringCallback;
import com.norvalia.model.SessionInfo;
import com.norvalia.requests.ClickToCallRequest;
import com.crashlytics.android.Crashlytics;

/**
 * The lint check on fragment constructors is silenced because the only constructor takes
 * arguments.
 */
@SuppressLint("ValidFragment")
public class ComplaintDialog extends DialogFragment {
    TextView trnNoView, mobileView;
    Button submitButton;
    Context context;
    String trnNo, mobileNo;
    CustomSpinner remarkSpinner;

    /**
     * Stays empty until a real remark is picked, and submit does not check it, so an unpicked form
     * still sends a complaint.
     */
    String selectedRemark = "";

    public ComplaintDialog(Context context, String trnno, String mobile) {
        this.context = context;
        this.trnNo = trnno;
        this.mobileNo = mobile;
    }

    public void submitComplaint(String trnno, final String remark) {
        try {
            if (BasePage.isNetworkConnected(getActivity())) {
                StringCallback responseHandler = new StringCallback() {
                    @Override
                    public void onResult(String response) {
                        // The status is read from SessionInfo, not from the response string passed
                        // in.
                        String stcode = SessionInfo.getStatusCode();

                        if (stcode.equals("0")) {
                            getDialog().dismiss();
                        }

                        // The server message is shown after both success and failure.
                        Toast.makeText(context, SessionInfo.getStatusMessage(), Toast.LENGTH_LONG).show();
                    }
                };
                // With remark Wrong Amount Recharge and trnno 123 the text sent is "Wrong Amount
                // Recharge Trn No.: 123"; with no remark it starts with the space.
                new ClickToCallRequest(getActivity(), responseHandler, "1", remark + " Trn No.: " + trnno).execute("ComplaintRegister");
            } else {
                BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.checkinternet), DrawableResources.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        trnNoView.setText(trnNo);
        mobileView.setText(mobileNo);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplaint(trnNo, selectedRemark);
            }
        });

        remarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Going back to the placeholder clears the remark, as before any pick.
                selectedRemark = parent.getSelectedItem().equals("--- Select Remark ---") ? "" : parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_complaint_dialog, null, false);

        trnNoView = view.findViewById(R.id.trnno);
        mobileView = view.findViewById(R.id.mobileno);
        submitButton = view.findViewById(R.id.btnSubmit);
        remarkSpinner = view.findViewById(R.id.number_spinner);
        getDialog().setTitle("Complaint");

        String[] remStr = {"Customer Not Get Balance", "Wrong Operator Recharge", "Wrong Sub ID Recharge", "Wrong Number Recharge", "Wrong Amount Recharge", "Late Recharge Success", "Wrong Benefit Recharge", "Double Recharge Success"};

        // The placeholder must match the literal compared in the selection listener, or picking it
        // would send the placeholder text as the remark.
        remarkSpinner.setItems(remStr, "--- Select Remark ---");

        return view;
    }

}
