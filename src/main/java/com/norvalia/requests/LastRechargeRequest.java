/*
 * Posts a GLR request through ServiceRequest and turns each reply row into a LastRechargeItem,
 * reading the columns by the key names given to the constructor. A reply with STCODE "0" replaces
 * the static lastRechargeList with the parsed list. Any other reply keeps the previous list. The
 * callback always receives lastRechargeList, so after a failure it gets the last successful list,
 * or an empty one if none has succeeded yet.
 */
package com.norvalia.requests;

import android.content.Context;

import com.norvalia.RequestBuilder;
import com.norvalia.callbacks.LastRechargeCallback;
import com.norvalia.model.LastRechargeItem;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the member's recent recharges. The keys name the reply's columns in the order TRNNO,
 * SERNAME, CUSTNO, AMT, STATUS, TRNDATE, OPRID, STATUSMSG, SERID, SERTYPE.
 */
public class LastRechargeRequest {

    /**
     * Shared by all instances and replaced as a whole rather than appended to, so a list already
     * handed to a callback is not changed by later requests.
     */
    public static ArrayList<LastRechargeItem> lastRechargeList = new ArrayList<>();

    private final Context context;
    private final LastRechargeCallback callback;
    /**
     * Must hold at least ten names, because keys[0] to keys[9] are read for every row; a shorter
     * array throws ArrayIndexOutOfBoundsException inside onReply.
     */
    private final String[] keys;

    public LastRechargeRequest(Context context, LastRechargeCallback callback, String... keys) {
        this.context = context;
        this.callback = callback;
        this.keys = keys;
    }

    public void execute(String method) {
        ServiceRequest.post(context, method, RequestBuilder.buildRequest("GLR"), true, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                if (reply != null && "0".equals(reply.optString("STCODE"))) {
                    ArrayList<LastRechargeItem> list = new ArrayList<>();
                    // rows() repeats the STCODE check and treats a single STMSG object as a
                    // one-row list.
                    for (JSONObject row : ServiceRequest.rows(reply)) {
                        LastRechargeItem item = new LastRechargeItem();
                        item.setTrnNo(row.optString(keys[0]));
                        item.setLogoName(row.optString(keys[1]));
                        item.setMobileNo(row.optString(keys[2]));
                        item.setAmount(row.optString(keys[3]));
                        item.setStatus(row.optString(keys[4]));
                        item.setTrnDate(row.optString(keys[5]));
                        item.setOperatorId(row.optString(keys[6]));
                        item.setStatusMessage(row.optString(keys[7]));
                        item.setOperatorCode(row.optString(keys[8]));
                        item.setServiceType(row.optString(keys[9]));
                        list.add(item);
                    }
                    lastRechargeList = list;
                }
                callback.onResult(lastRechargeList);
            }
        });
    }
}
