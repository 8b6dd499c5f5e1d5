/*
 * Lists recent recharges in a dialog and reloads them on request. onCreateView inflates the layout
 * and binds an adapter straight over the static LastRechargeRequest.lastRechargeList, so the
 * dialog first shows whatever an earlier load left there; it also keeps the two buttons.
 * onActivityCreated wires refresh to loadLastRecharge and cancel to dismissing the dialog.
 * loadLastRecharge sends a GetLastRecharge request when a network is present, and its callback
 * replaces the adapter once the status code is "0".
 */
package com.norvalia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.norvalia.adapter.TransactionAdapter;
import com.norvalia.callbacks.LastRechargeCallback;
import com.norvalia.model.LastRechargeItem;
import com.norvalia.model.SessionInfo;
import com.norvalia.requests.LastRechargeRequest;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class LastRechargeDialog extends DialogFragment {

    ListView reportList;
    TransactionAdapter reportAdapter;
    Button refreshButton, cancelButton;

    public void loadLastRecharge() {
        try {
            if (BasePage.isNetworkConnected(getActivity())) {
                LastRechargeCallback responseHandler = new LastRechargeCallback() {
                    @Override
                    public void onResult(ArrayList<LastRechargeItem> lastrechargelist) {
                        // The callback's list argument is not used. On status "0" a new adapter is
                        // built over LastRechargeRequest.lastRechargeList; any other code toasts
                        // the server message and leaves the current rows. A dialog closed before
                        // the reply is left alone.
                        if (getActivity() == null) {
                            return;
                        }
                        String stcode = SessionInfo.getStatusCode();

                        if (stcode.equals("0")) {
                            reportAdapter = new TransactionAdapter(getActivity(), R.layout.trnreport_custom_row, LastRechargeRequest.lastRechargeList);
                            reportList.setAdapter(reportAdapter);
                        } else {
                            Toast.makeText(getActivity(), SessionInfo.getStatusMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                };
                // Ten fixed strings go to the request as given, along with the callback; what the
                // list then shows is decided in onResult.
                new LastRechargeRequest(getActivity(), responseHandler, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE").execute("GetLastRecharge");
            } else {
                // When offline only an error dialog appears and the current rows stay.
                BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.checkinternet), DrawableResources.error);
            }
        } catch (Exception e) {
            // Any failure while starting the request is printed and reported to Crashlytics,
            // leaving the dialog open with its old rows.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /* This is called after the Activity has finished its own
        * Fragment creation, so it is safe to work with its elements now.
        */
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadLastRecharge();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing does not cancel a request already sent.
                getDialog().dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lastrecharge_report, null, false);

        reportList = view.findViewById(R.id.listLastRecharge);
        // Built before any refresh, so an empty or stale static list shows as it is until the user
        // taps refresh.
        reportAdapter = new TransactionAdapter(getActivity(), R.layout.trnreport_custom_row, LastRechargeRequest.lastRechargeList);
        reportList.setAdapter(reportAdapter);
        getDialog().setTitle("Recharges");
        cancelButton = view.findViewById(R.id.btnCancel);
        // Views are kept in fields here because onActivityCreated, which runs after this, attaches
        // their listeners.
        refreshButton = view.findViewById(R.id.btnReferesh);
        return view;
    }

}
