/*
 * Fetches the details of one order id and date from a SOAP service and turns the JSON inside the
 * reply into ProductItem objects. The constructor stores the context and callback and writes the
 * id and date into static fields. loadOrders then sets the SOAP method, a new BasePage and an
 * empty list, and requestOrderList builds the envelope and posts it through the shared Volley
 * queue. The response listener parses the reply and either fills the static orderList on status
 * code "0" or records the status message; it then passes the code to the callback. Network and
 * parse failures end in an error dialog with no callback.
 */
package com.ecommerce.modulelib;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.crashlytics.android.Crashlytics;

import com.norvalia.AppController;
import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.DrawableResources;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.RequestBuilder;
import com.norvalia.R;
import com.norvalia.callbacks.StringCallback;
import com.norvalia.common.AppConfig;
import com.norvalia.model.SessionInfo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListLoader {

    /**
     * Reassigned for each order parsed, so after a response it refers to the last item added to
     * orderList.
     */
    public com.ecommerce.modulelib.model.ProductItem currentOrder;
    private Context context;
    StringCallback callback;
    /**
     * Holds the raw STMSG value of the latest response. Its runtime type, array or object, picks
     * the parsing branch.
     */
    Object stMessage;
    JSONObject responseObject, mrResponse;
    BasePage basePage;
    /**
     * These fields are static, so every instance shares them: constructing a second loader
     * replaces the order id, order date and request state the first one sends.
     */
    public static String orderId, orderDate;
    public static String requestXml;
    public static String soapBody;
    public static String responseBody = "";
    /**
     * Replaced by a new empty list on every loadOrders call. A reference obtained earlier still
     * points at the old list and does not see new results.
     */
    public static ArrayList<com.ecommerce.modulelib.model.ProductItem> orderList;
    public static String soapMethod;

    public OrderListLoader(Context context, StringCallback callback, String orderId, String orderDate) {
        this.context = context;
        this.callback = callback;
        OrderListLoader.orderId = orderId;
        OrderListLoader.orderDate = orderDate;
    }

    /**
     * Relies on loadOrders having set basePage, soapMethod and a fresh orderList first.
     */
    protected void requestOrderList() {

        requestXml = RequestBuilder.buildOrderStatusRequest(orderId, orderDate);
        // Runs before the try below, so an exception while building the envelope reaches the
        // caller of loadOrders instead of being logged here.
        soapBody = basePage.buildSoapEnvelope(requestXml, soapMethod);

        try {
            String serviceLink = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> jsonObjReq =
                    new StringRequest(Request.Method.POST, serviceLink,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    Log.d("472", response);
                                    responseBody = response;
                                    // A null or empty reply skips parsing entirely: the list is
                                    // not changed, the callback is not called and no error dialog
                                    // is shown.
                                    if (responseBody != null && !responseBody.isEmpty()) {
                                        // The substring runs from the first "{" to the last "}"
                                        // inclusive, so "<x>{...}</x>" yields "{...}". With no
                                        // "{", indexOf gives -1, substring throws, and the catch
                                        // below shows the error dialog.
                                        try {
                                            // The JSON payload is embedded inside the SOAP response
                                            responseObject = new JSONObject(responseBody.substring(responseBody.indexOf("{"), responseBody.lastIndexOf("}") + 1));
                                            Log.d("jsonObject  group2", "" + responseObject);
                                            mrResponse = responseObject.getJSONObject("MRRESP");

                                            // getString throws when STCODE is missing, which lands
                                            // in the catch. The code is stored in SessionInfo
                                            // before the branch, for success and failure alike.
                                            String stcode = mrResponse.getString("STCODE");
                                            SessionInfo.setStatusCode(stcode);
                                            stMessage = mrResponse.get("STMSG");

                                            if (stcode.equals("0")) {

                                                // STMSG holds an array for several orders and an object for a single one
                                                if (stMessage instanceof JSONArray) {
                                                    JSONArray msgArray = mrResponse.getJSONArray("STMSG");

                                                    // If an entry lacks any key read below, getString
                                                    // throws midway. Items added before that entry stay
                                                    // in orderList, and the callback is not called.
                                                    for (int i = 0; i < msgArray.length(); i++) {
                                                        JSONObject jsnobject = msgArray.getJSONObject(i);
                                                        currentOrder = new com.ecommerce.modulelib.model.ProductItem();
                                                        currentOrder.setOrderId(jsnobject.getString("ORDID"));
                                                        currentOrder.setOrderDate(jsnobject.getString("ORDDATE"));
                                                        currentOrder.setProductName(jsnobject.getString("PRONM"));
                                                        currentOrder.setMrp(jsnobject.getString("MRP"));
                                                        currentOrder.setDealerPrice(jsnobject.getString("DLRPRC"));
                                                        currentOrder.setShippingCharge(jsnobject.getString("SHPCHG"));
                                                        currentOrder.setQuantity(jsnobject.getString("QTY"));
                                                        currentOrder.setTotalAmount(jsnobject.getString("TAMT"));
                                                        currentOrder.setDiscount(jsnobject.getString("DISC"));
                                                        currentOrder.setStatus(jsnobject.getString("STATUS"));

                                                        orderList.add(currentOrder);
                                                    }

                                                } else if (stMessage instanceof JSONObject) {
                                                    // Uses the same field mapping as the array branch,
                                                    // for a lone object. If STMSG is neither an array
                                                    // nor an object, neither branch runs and the
                                                    // callback still receives "0" with no item added.
                                                    JSONObject jsnobject = mrResponse.getJSONObject("STMSG");
                                                    currentOrder = new com.ecommerce.modulelib.model.ProductItem();
                                                    currentOrder.setOrderId(jsnobject.getString("ORDID"));
                                                    currentOrder.setOrderDate(jsnobject.getString("ORDDATE"));
                                                    currentOrder.setProductName(jsnobject.getString("PRONM"));
                                                    currentOrder.setMrp(jsnobject.getString("MRP"));
                                                    currentOrder.setDealerPrice(jsnobject.getString("DLRPRC"));
                                                    currentOrder.setShippingCharge(jsnobject.getString("SHPCHG"));
                                                    currentOrder.setQuantity(jsnobject.getString("QTY"));
                                                    currentOrder.setTotalAmount(jsnobject.getString("TAMT"));
                                                    currentOrder.setDiscount(jsnobject.getString("DISC"));
                                                    currentOrder.setStatus(jsnobject.getString("STATUS"));

                                                    orderList.add(currentOrder);
                                                }

                                            } else {
                                                // For a non-zero code, STMSG is read as a string and
                                                // kept in SessionInfo; nothing is added to the list.
                                                SessionInfo.setStatusMessage(mrResponse.getString("STMSG"));
                                            }
                                            // Reached for success and failure codes alike, so the
                                            // callback must check the code itself. It is not
                                            // reached after an exception.
                                            callback.onResult(mrResponse.getString("STCODE"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Crashlytics.logException(e);
                                            // Closes the progress indicator here, since the
                                            // callback is skipped on this path. The 472 prefix
                                            // marks this request in the message.
                                            BasePage.dismissProgress();
                                            BasePage.showErrorDialog(context, "472  " + context.getResources().getString(R.string.error_occured), DrawableResources.error);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("472", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgress();
                            // Volley reports network failures and timeouts here, after the retry.
                            // BasePage.getErrorMessage builds the dialog text with the same 472
                            // code.
                            BasePage.showErrorDialog(context, basePage.getErrorMessage(context, "472", error), DrawableResources.error);
                        }
                    }) {

                @Override
                public byte[] getBody() {
                    // Reads the static soapBody at send time, so the bytes come from the latest
                    // envelope built by any loader. getBytes uses the platform default charset.
                    return soapBody.getBytes();
                }
                @Override
                public String getBodyContentType() {
                    // Sends the body under the SOAP 1.2 media type.
                    return "application/soap+xml";
                }

            };

            // Volley's DefaultRetryPolicy with one retry and a backoff multiplier of 1.0 doubles
            // the timeout for the retry. With a 10000 ms setting, the first attempt waits 10000 ms
            // and the retry 20000 ms; after that the error listener runs.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(AppGlobals.initialTimeoutMs, 1, 1.0f);
            jsonObjReq.setRetryPolicy(policy);
            // Drops an earlier request still pending under the same tag, so only this one fills orderList.
            AppController.getInstance().getRequestQueue().cancelAll("MList_Req");
            AppController.getInstance().addToRequestQueue(jsonObjReq, "MList_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Resets the shared list and stores soapMethod as the second argument for the SOAP envelope
     * before sending.
     */
    public void loadOrders(String soapMethod) {
        // This field is static, so it also changes the method used by any other loader that sends
        // afterwards.
        OrderListLoader.soapMethod = soapMethod;
        DatabaseHelper db = new DatabaseHelper(context);
        basePage = new BasePage();
        // A fresh list for each load, so results of an earlier load are not mixed in.
        orderList = new ArrayList<com.ecommerce.modulelib.model.ProductItem>();
        requestOrderList();
    }


}
