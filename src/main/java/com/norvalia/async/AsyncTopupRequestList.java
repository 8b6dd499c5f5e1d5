/*
 * Posts a GTRL request and turns each reply row into a TopupRequestInfo, reading columns by the
 * keys the caller passes. A successful reply replaces the shared static list, and the callback
 * then gets that list.
 */
package com.norvalia.async;

import android.content.Context;

import com.norvalia.RequestBuilder;
import com.norvalia.beans.TopupRequestInfo;
import com.norvalia.interfaces.TopupRequestCallback;
import com.norvalia.requests.ServiceRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the top-up requests waiting for the member. The keys name the reply's columns in the
 * order FIRMNAME, ORDERID, ORDERAMT, MEMBERCODE, TOPUPAMT, BANKNAME, PAYMENTMODE, DISCPER, DISCRS,
 * ORDERDATE, WT, WTN.
 */
public class AsyncTopupRequestList {

    /**
     * Shared by every instance and kept between calls, it holds the list from the last successful
     * reply and is empty until one arrives.
     */
    public static ArrayList<TopupRequestInfo> topupRequestList = new ArrayList<>();

    private final Context context;
    private final TopupRequestCallback callback;
    /**
     * Needs at least twelve keys: key i names the column copied by the i-th setter below, so their
     * order must follow the class comment.
     */
    private final String[] keys;

    public AsyncTopupRequestList(Context context, TopupRequestCallback callback, String... keys) {
        this.context = context;
        this.callback = callback;
        this.keys = keys;
    }

    public void sendRequest(String method) {
        ServiceRequest.post(context, method, RequestBuilder.buildRequest("GTRL"), true, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                // Only STCODE "0" counts as success; any other reply leaves the old list in place.
                if (reply != null && "0".equals(reply.optString("STCODE"))) {
                    ArrayList<TopupRequestInfo> list = new ArrayList<>();
                    for (JSONObject row : ServiceRequest.rows(reply)) {
                        TopupRequestInfo info = new TopupRequestInfo();
                        info.setFirmName(row.optString(keys[0]));
                        info.setOrderId(row.optString(keys[1]));
                        info.setOrderAmount(row.optString(keys[2]));
                        info.setMemberCode(row.optString(keys[3]));
                        info.setTopupAmount(row.optString(keys[4]));
                        info.setBankName(row.optString(keys[5]));
                        info.setPaymentMode(row.optString(keys[6]));
                        info.setDiscountPercent(row.optString(keys[7]));
                        info.setDiscountAmount(row.optString(keys[8]));
                        info.setOrderDate(row.optString(keys[9]));
                        info.setWallet(row.optString(keys[10]));
                        info.setWalletName(row.optString(keys[11]));
                        list.add(info);
                    }
                    // The list is swapped in only after every row is read, so a reader never sees
                    // a partial list.
                    topupRequestList = list;
                }
                // Called on failure too, with the previous list, which may be empty or out of
                // date.
                callback.onResult(topupRequestList);
            }
        });
    }
}
