/*
 * Builds a GVR request from a date range, a member code and a wallet, posts it through
 * ServiceRequest with the progress dialog, and turns each reply row into a VoucherReport using the
 * supplied column keys. The request is fixed at construction, so startRequest() can be repeated
 * for the same query. Only a reply with STCODE "0" replaces the static voucherReports. The
 * listener always receives that field, so after a failure it gets the last successful result.
 */
package com.norvalia.task;

import android.content.Context;

import com.norvalia.RequestBuilder;
import com.norvalia.listener.TaskListener;
import com.norvalia.model.VoucherReport;
import com.norvalia.requests.ServiceRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the vouchers the member entered for a date range, member ("" for all) and wallet. The keys
 * name the reply's columns (see VoucherReport).
 */
public class VoucherReportTask {

    /**
     * Starts empty and is replaced rather than cleared, so lists already passed to listeners stay
     * unchanged.
     */
    public static ArrayList<VoucherReport> voucherReports = new ArrayList<>();

    private final Context context;
    private final TaskListener listener;
    private final String request;
    private final String[] keys;

    public VoucherReportTask(Context context, String fromDate, String toDate, TaskListener listener, String memberCode,
                             int wallet, String... keys) {
        this.context = context;
        this.listener = listener;
        this.request = RequestBuilder.buildRequest("GVR", "FDT", fromDate, "TDT", toDate, "MCODE", memberCode,
                "WT", String.valueOf(wallet));
        this.keys = keys;
    }

    public void startRequest(String method) {
        ServiceRequest.post(context, method, request, true, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                if (reply != null && "0".equals(reply.optString("STCODE"))) {
                    ArrayList<VoucherReport> list = new ArrayList<>();
                    for (JSONObject row : ServiceRequest.rows(reply)) {
                        list.add(new VoucherReport(row, keys));
                    }
                    voucherReports = list;
                }
                listener.onComplete(voucherReports);
            }
        });
    }
}
