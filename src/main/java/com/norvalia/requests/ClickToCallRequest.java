/*
 * Chooses between an ECPB product-buy request and a CREG request by method name and posts it. Once
 * a reply arrives it hands the callback SessionInfo's status code without reading the reply.
 */
package com.norvalia.requests;

import android.content.Context;

import com.norvalia.RequestBuilder;
import com.norvalia.callbacks.StringCallback;
import com.norvalia.model.SessionInfo;

import org.json.JSONObject;

/**
 * Sends a request whose values are given in order; the method decides their tags. The callback
 * gets the status code, and SessionInfo holds the message.
 */
public class ClickToCallRequest {

    private final Context context;
    private final StringCallback callback;
    private final String[] params;

    public ClickToCallRequest(Context context, StringCallback callback, String... params) {
        this.context = context;
        this.callback = callback;
        this.params = params;
    }

    public void execute(String method) {
        String request;
        // Any method other than "ECOM_ProductBuy" builds CREG. That path needs two params and
        // product buy needs eight; fewer throws before posting, and a null method throws here.
        if (method.equals("ECOM_ProductBuy")) {
            request = RequestBuilder.buildRequest("ECPB", "PROID", params[0], "CTYPE", params[1], "CNAME", params[2], "CMOB", params[3],
                    "CEMAIL", params[4], "CADD", params[5], "SADD", params[6], "QTY", params[7]);
        } else {
            request = RequestBuilder.buildRequest("CREG", "CTYPE", params[0], "REMARK", params[1]);
        }
        ServiceRequest.post(context, method, request, true, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                // The reply's content, even null, is ignored here.
                callback.onResult(SessionInfo.getStatusCode());
            }
        });
    }
}
