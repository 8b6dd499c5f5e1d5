/*
 * Sends a SOAP 1.2 POST to service.asmx through the app's Volley queue and returns the reply as a
 * JSON object to the request and task classes. post() builds the envelope and can show the shared
 * progress dialog. Both the response listener and the error listener end in deliver(), which
 * dismisses that dialog and then calls the Reply. Each outcome writes a status code and message
 * into SessionInfo before the Reply runs, so onReply can read SessionInfo. rows() flattens the
 * STMSG field of a successful reply into a list.
 */
package com.norvalia.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.R;
import com.norvalia.common.AppConfig;
import com.norvalia.model.SessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Posts one MRREQ as SOAP 1.2 to service.asmx for the request classes. The reply's STCODE and
 * STMSG text go to SessionInfo; a failure stores status "-1" with its message. The MRRESP object
 * (null after a failure) is handed back on the main thread.
 */
public class ServiceRequest {

    public interface Reply {
        void onReply(JSONObject reply);
    }

    public static void post(final Context context, final String method, String request, final boolean progress, final Reply reply) {
        final BasePage basePage = new BasePage();
        // Built once before the request, so getBody() returns the same bytes on a retry.
        final String envelope = basePage.buildSoapEnvelope(request, method);
        if (progress) {
            BasePage.showProgress(context);
        }
        StringRequest soapRequest = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject result = null;
                try {
                    // The JSON is cut out of the SOAP text from its first '{' to its last '}'.
                    // With no '{' at all, indexOf returns -1 and substring throws, which lands in
                    // the catch. A body with no MRRESP object, or with no STCODE or STMSG inside
                    // it, also lands there.
                    result = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                    SessionInfo.setStatusCode(result.getString("STCODE"));
                    SessionInfo.setStatusMessage(result.get("STMSG").toString());
                } catch (Exception e) {
                    // Reset because result is already set when the later STCODE or STMSG read
                    // throws.
                    result = null;
                    SessionInfo.setStatusCode("-1");
                    SessionInfo.setStatusMessage(context.getString(R.string.inconvinience));
                }
                deliver(progress, reply, result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SessionInfo.setStatusCode("-1");
                SessionInfo.setStatusMessage(basePage.getErrorMessage(context, method, error));
                deliver(progress, reply, null);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }

            @Override
            public byte[] getBody() {
                return envelope.getBytes();
            }
        };
        // Allows one retry after the first attempt; with a backoff multiplier of 1, Volley doubles
        // the timeout for that retry.
        soapRequest.setRetryPolicy(new DefaultRetryPolicy(BasePage.timeoutMs, 1, 1f));
        AppController.getInstance().addToRequestQueue(soapRequest, method);
    }

    /**
     * Both listeners end here, so the progress dialog shown in post() is dismissed before the
     * caller's reply runs.
     */
    private static void deliver(boolean progress, Reply reply, JSONObject result) {
        if (progress) {
            BasePage.dismissProgress();
        }
        reply.onReply(result);
    }

    /**
     * The rows of a successful reply: STMSG as an array, or one object as a single row. Any other
     * reply gives no rows.
     */
    public static ArrayList<JSONObject> rows(JSONObject reply) {
        ArrayList<JSONObject> rows = new ArrayList<>();
        // A null reply or a non-"0" STCODE gives an empty list, so callers can loop over rows()
        // without checking the reply first.
        if (reply == null || !"0".equals(reply.optString("STCODE"))) {
            return rows;
        }
        JSONArray array = reply.optJSONArray("STMSG");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for an element that is not an object, so the list can
                // contain null entries.
                rows.add(array.optJSONObject(i));
            }
        } else if (reply.optJSONObject("STMSG") != null) {
            rows.add(reply.optJSONObject("STMSG"));
        }
        return rows;
    }
}
