/*
 * Builds a ledger request once in the constructor, posts it when sendRequest runs, and turns a
 * successful reply's rows into LedgerEntry objects read through the caller's keys. The list is
 * kept in a static field shared by every instance, and the listener gets that field after each
 * reply, whether it succeeded or not.
 */
package com.norvalia.request;

import android.content.Context;

import com.norvalia.RequestBuilder;
import com.norvalia.listener.LedgerResponseListener;
import com.norvalia.model.LedgerEntry;
import com.norvalia.requests.ServiceRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads a member ledger for a date range, member ("" for the member itself) and wallet. The keys
 * name the reply's columns in the order TRNDATE, PARTICULARS, CRAMT, DRAMT, BALANCE.
 */
public class LedgerRequest {

    public static ArrayList<LedgerEntry> ledgerEntries = new ArrayList<>();

    private final Context context;
    private final LedgerResponseListener listener;
    private final String request;
    private final String[] keys;

    public LedgerRequest(Context context, String fromDate, String toDate, LedgerResponseListener listener, String memberCode,
                         int wallet, String... keys) {
        this.context = context;
        this.listener = listener;
        this.request = RequestBuilder.getMemberLedgerRequest(fromDate, toDate, memberCode, wallet);
        // Keys are read only when a reply has rows. Each row reads keys[0] to keys[4], so fewer
        // than five keys throws an ArrayIndexOutOfBoundsException.
        this.keys = keys;
    }

    public void sendRequest(String method) {
        ServiceRequest.post(context, method, request, true, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                if (reply != null && "0".equals(reply.optString("STCODE"))) {
                    ArrayList<LedgerEntry> list = new ArrayList<>();
                    for (JSONObject row : ServiceRequest.rows(reply)) {
                        LedgerEntry entry = new LedgerEntry();
                        entry.setTrnDate(row.optString(keys[0]));
                        entry.setParticulars(row.optString(keys[1]));
                        entry.setCrAmt(row.optString(keys[2]));
                        entry.setDrAmt(row.optString(keys[3]));
                        entry.setBalance(row.optString(keys[4]));
                        list.add(entry);
                    }
                    // Replaced only on success; a failed or null reply leaves the list from an
                    // earlier success, or the empty starting list, and the listener gets that
                    // list.
                    ledgerEntries = list;
                }
                listener.onResponse(ledgerEntries);
            }
        });
    }
}
