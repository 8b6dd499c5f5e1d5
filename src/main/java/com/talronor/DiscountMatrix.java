/*
 * Screen that posts a GDM request when it is created and lists each service with its discount
 * percentage through ReportRowsPage.showRows. An empty or failed reply sets RESULT_CANCELED and
 * finishes at once. Otherwise the screen sets RESULT_OK and shows the rows.
 */
package com.talronor;

import android.os.Bundle;

import com.norvalia.RequestBuilder;
import com.norvalia.requests.ServiceRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the member's discount per service. Opened for a result: a refusal finishes it with
 * RESULT_CANCELED, and ReportList shows the message.
 */
public class DiscountMatrix extends ReportRowsPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceRequest.post(this, "GetDiscountMatrix", RequestBuilder.buildRequest("GDM"), true, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                ArrayList<String> rows = new ArrayList<>();
                for (JSONObject row : ServiceRequest.rows(reply)) {
                    // For example, SERNAME "DTH" with DISCPER "2.5" gives the row "DTH  2.5%".
                    rows.add(row.optString("SERNAME") + "  " + row.optString("DISCPER") + "%");
                }
                setResult(rows.isEmpty() ? RESULT_CANCELED : RESULT_OK);
                if (rows.isEmpty()) {
                    finish();
                } else {
                    showRows(R.string.discount_matrix, rows);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so the result set in onReply is kept.
        finish();
    }
}
