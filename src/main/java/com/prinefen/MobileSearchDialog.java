/*
 * Dialog that checks the length of a mobile number and posts an NCSL request to the money-transfer
 * service as NPP_CustomerLogin. It then writes the sender's name and limit, or the service's
 * message, into the result text. The Close button is checked before the length test, so it
 * dismisses the dialog even when the entry is invalid.
 */
package com.prinefen;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.RequestBuilder;
import com.solritra.nppmoneytransfer.NPPBasePage;
import com.talronor.R;

import org.json.JSONObject;

/**
 * Looks a money-transfer sender up by mobile number and shows the name and limit. Shown
 * non-cancelable, so its Close button dismisses it.
 */
public class MobileSearchDialog extends DialogFragment implements View.OnClickListener {

    private EditText mobileInput;
    private TextView resultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.npp_mobile_search, container, false);
        mobileInput = view.findViewById(R.id.search_mobile);
        resultText = view.findViewById(R.id.search_result);
        view.findViewById(R.id.search_button).setOnClickListener(this);
        view.findViewById(R.id.search_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        String mobile = mobileInput.getText().toString();
        if (view.getId() == R.id.search_close) {
            dismiss();
        } else if (mobile.length() != 10) {
            resultText.setText("Kindly Provide 10 Digit Sender Mobile No.");
        } else {
            // NPPBasePage.post dismisses this progress dialog on both its success path and its
            // error path.
            BasePage.showProgress(getActivity());
            NPPBasePage.post(getActivity(), RequestBuilder.customerRequestXml("NCSL", mobile), "NPP_CustomerLogin", new NPPBasePage.Reply() {
                @Override
                public void onReply(JSONObject reply) throws Exception {
                    // A missing STCODE, or a missing CNM or LIMIT on success, throws into
                    // NPPBasePage.post, which then shows its common error dialog instead of
                    // updating the text.
                    if (reply.getInt("STCODE") == 0) {
                        JSONObject sender = reply.getJSONObject("STMSG");
                        resultText.setText("Name : " + sender.getString("CNM") + "\nLimit : " + sender.getString("LIMIT"));
                    } else {
                        resultText.setText(reply.getString("STMSG"));
                    }
                }
            });
        }
    }
}
