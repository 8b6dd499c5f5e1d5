/*
 * Base activity for the money-transfer screens that adds success and error dialogs and a static
 * post() to DMRService.asmx using the AndroidNetworking library. post() wraps the XML in a SOAP
 * envelope and sends it at high priority, tagged with the method name. It dismisses the shared
 * progress dialog on every outcome, then either hands the MRRESP object to the Reply or shows the
 * common error.
 */
package com.solritra.nppmoneytransfer;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.BasePage;
import com.norvalia.common.AppConfig;

import org.json.JSONObject;

/**
 * Base of the money-transfer screens: message dialogs and the DMRService.asmx call.
 */
public class NPPBasePage extends BasePage {

    public interface Reply {
        /**
         * May throw; post() catches the exception and shows the common error dialog instead.
         */
        void onReply(JSONObject reply) throws Exception;
    }

    public void showErrorMessage(Context context, String message) {
        // Both helpers call showErrorDialog and differ only in the icon they pass.
        showErrorDialog(context, message, R.drawable.error);
    }

    public void showSuccessMessage(Context context, String message) {
        showErrorDialog(context, message, R.drawable.success);
    }

    /**
     * Posts an MRREQ to DMRService.asmx and hands the MRRESP object to reply; a failure shows common_error.
     */
    public static void post(final Context context, String xml, String method, final Reply reply) {
        AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx").setContentType("application/soap+xml")
                .addByteBody(new BasePage().buildSoapEnvelope(xml, method).getBytes()).setTag(method)
                .setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                BasePage.dismissProgress();
                try {
                    // The JSON is taken from the first '{' to the last '}' of the SOAP text; a
                    // missing brace, a missing MRRESP object or an exception from the Reply all
                    // reach the catch.
                    reply.onReply(new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends parse and reply failures down the same dialog path as network errors.
                    onError(null);
                }
            }

            @Override
            public void onError(ANError error) {
                BasePage.dismissProgress();
                // A new NPPBasePage is created here because post() is static and has no screen
                // instance of its own.
                new NPPBasePage().showErrorMessage(context, context.getString(R.string.common_error));
            }
        });
    }
}
