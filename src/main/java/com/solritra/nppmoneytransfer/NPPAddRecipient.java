/*
 * Money-transfer screen with five text fields for a new beneficiary. addRecipient() checks the
 * fields in order and then posts an NAR request that includes the sender mobile stored by
 * PrefManager. On STCODE 0 the screen sets RESULT_OK and finishes. Otherwise it shows the
 * service's STMSG in an error dialog and stays open with the entered values.
 */
package com.solritra.nppmoneytransfer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.norvalia.BasePage;
import com.norvalia.RequestBuilder;

import org.json.JSONObject;

/**
 * Adds a beneficiary for the logged-in sender and returns RESULT_OK.
 */
public class NPPAddRecipient extends NPPBasePage {

    private EditText[] fields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npp_add_recipient);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.npp_add_beneficiary) + "</font>"));
        // Order matters: the labels in addRecipient() and the RNM, RMNO, RBNM, RIFSC and RACNO
        // values are matched to this array by index.
        fields = new EditText[]{findViewById(R.id.rec_name), findViewById(R.id.rec_mobile), findViewById(R.id.rec_bank),
                findViewById(R.id.rec_ifsc), findViewById(R.id.rec_acno)};
        findViewById(R.id.rec_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRecipient();
            }
        });
    }

    private void addRecipient() {
        String[] labels = {"Beneficiary Name", "Beneficiary Mobile No.", "Bank Name", "IFSC Code", "Account No."};
        String[] values = new String[fields.length];
        // Stops at the first empty field, so only one message appears and focus moves to that
        // field. For example, an empty IFSC box gives "Kindly Provide IFSC Code".
        for (int i = 0; i < fields.length; i++) {
            values[i] = fields[i].getText().toString();
            if (values[i].isEmpty()) {
                showErrorMessage(this, "Kindly Provide " + labels[i]);
                fields[i].requestFocus();
                return;
            }
        }
        // values[1] is the beneficiary mobile, and only its length is checked.
        if (values[1].length() != 10) {
            showErrorMessage(this, "Kindly Provide 10 Digit Beneficiary Mobile No.");
            fields[1].requestFocus();
            return;
        }
        BasePage.showProgress(this);
        // If PrefManager has no sender mobile stored, CMNO is sent as an empty string.
        String xml = RequestBuilder.buildRequest("NAR", "CMNO", new PrefManager(this).getString(PrefManager.SENDER_MOBILE, ""),
                "RNM", values[0], "RMNO", values[1], "RBNM", values[2], "RIFSC", values[3], "RACNO", values[4]);
        post(this, xml, "NPP_AddRecipient", new Reply() {
            @Override
            public void onReply(JSONObject reply) throws Exception {
                // A missing STCODE throws, and post() then shows its common error dialog.
                if (reply.getInt("STCODE") == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showErrorMessage(NPPAddRecipient.this, reply.getString("STMSG"));
                }
            }
        });
    }
}
