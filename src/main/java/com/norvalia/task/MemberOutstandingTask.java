/*
 * Builds a GMO request for a member code and a wallet, posts it through ServiceRequest with the
 * progress dialog, and makes one MemberOutstandingItem from each reply row using the given column
 * keys. The request XML is fixed in the constructor, so requestOutstanding() sends the same query
 * each time it is called. A reply with STCODE "0" replaces the static outstandingList. After a
 * failure the callback receives the previous list.
 */
package com.norvalia.task;

import android.content.Context;

import com.norvalia.RequestBuilder;
import com.norvalia.callback.MemberOutstandingCallback;
import com.norvalia.model.MemberOutstandingItem;
import com.norvalia.requests.ServiceRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the outstanding figures of the members below the member ("" for all) on one wallet. The
 * keys name the reply's columns (see MemberOutstandingItem).
 */
public class MemberOutstandingTask {

    /**
     * Shared by all instances. It starts empty, and only a successful reply replaces it.
     */
    public static ArrayList<MemberOutstandingItem> outstandingList = new ArrayList<>();

    private final Context context;
    private final MemberOutstandingCallback callback;
    private final String request;
    private final String[] keys;

    public MemberOutstandingTask(Context context, MemberOutstandingCallback callback, String memberCode, int walletId,
                                 String... keys) {
        this.context = context;
        this.callback = callback;
        // walletId is sent as its decimal text, so 2 becomes "2".
        this.request = RequestBuilder.buildRequest("GMO", "MCODE", memberCode, "WT", String.valueOf(walletId));
        this.keys = keys;
    }

    public void requestOutstanding(String method) {
        ServiceRequest.post(context, method, request, true, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                if (reply != null && "0".equals(reply.optString("STCODE"))) {
                    ArrayList<MemberOutstandingItem> list = new ArrayList<>();
                    for (JSONObject row : ServiceRequest.rows(reply)) {
                        list.add(new MemberOutstandingItem(row, keys));
                    }
                    outstandingList = list;
                }
                callback.onOutstandingLoaded(outstandingList);
            }
        });
    }
}
