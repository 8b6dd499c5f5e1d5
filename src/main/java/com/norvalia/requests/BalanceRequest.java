/*
 * Builds a WPAY request from order, amount, mobile and request name, and posts it. On a reply with
 * STCODE "0" it copies balance and discount into SessionInfo. The callback then gets SessionInfo's
 * status code, so the reply itself never reaches the callback.
 */
package com.norvalia.requests;

import android.content.Context;

import com.norvalia.RequestBuilder;
import com.norvalia.callbacks.StringCallback;
import com.norvalia.model.SessionInfo;

import org.json.JSONObject;

/**
 * Pays an order from the member's wallet. On success the new balance and discount are read from
 * the reply keys given and kept in SessionInfo.
 */
public class BalanceRequest {

    private final Context context;
    private final StringCallback callback;
    private final String orderId;
    private final double amount;
    private final String mobile;
    private final String requestName;
    private final String balanceKey;
    private final String discountKey;

    public BalanceRequest(Context context, StringCallback callback, String orderId, double amount, int unused, String mobile,
                          String requestName, String balanceKey, String discountKey, String flag) {
        this.context = context;
        this.callback = callback;
        this.orderId = orderId;
        this.amount = amount;
        this.mobile = mobile;
        this.requestName = requestName;
        this.balanceKey = balanceKey;
        this.discountKey = discountKey;
    }

    public void execute(String method) {
        // The amount is written with String.valueOf(double), so 100 becomes "100.0" and 99.5
        // becomes "99.5".
        String request = RequestBuilder.buildRequest("WPAY", "ORDERID", orderId, "AMT", String.valueOf(amount), "CUSTMOB", mobile,
                "REQNAME", requestName);
        ServiceRequest.post(context, method, request, true, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                if (reply != null && "0".equals(reply.optString("STCODE"))) {
                    // Falls back to the current balance when the key is missing, so the balance
                    // changes only when the reply carries it.
                    SessionInfo.setBalance(reply.optString(balanceKey, SessionInfo.getBalance()));
                    SessionInfo.setDiscount(reply.optString(discountKey));
                }
                callback.onResult(SessionInfo.getStatusCode());
            }
        });
    }
}
