/*
 * Shows the products of one category in a ListView, fetched from a SOAP service. onCreateView
 * reads the category id from the fragment arguments and starts loadProducts. loadProducts shows a
 * static progress dialog and posts the envelope through the shared Volley queue; on status code
 * "0" it builds a new productList and hands it to a new ProductListAdapter. reloadForCategory
 * empties the shown list and loads another category, and every request uses one tag, so a newer
 * load cancels the older one. The dialog field is static, so all instances share one dialog, and
 * onDestroyView cancels the pending request and clears it.
 */
package com.ecommerce.modulelib;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyLog;
import com.crashlytics.android.Crashlytics;

import com.norvalia.AppController;
import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.RequestBuilder;
import com.norvalia.common.AppConfig;
import com.norvalia.model.SessionInfo;
import com.prinefen.DrawableIds;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ecommerce.modulelib.adapter.ProductListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends Fragment {
    /**
     * Replaced by a new list on each response with code "0". The current adapter wraps this same
     * list, which is why clearing it in reloadForCategory empties the view.
     */
    ArrayList<com.ecommerce.modulelib.model.ProductItem> productList;
    ProductListAdapter productAdapter;
    private int categoryId;
    private ListView productListView;
    private BasePage basePage;
    /**
     * Static, and showProgress creates a dialog only when none is showing. A second fragment's
     * load therefore reuses the visible dialog, and dismissProgress closes it for every instance.
     */
    static ProgressDialog progressDialog;
    int selectedPosition = 0;

    private void loadProducts() {
        try {
            // Shown before anything else, so the outer catch can close it if building the request
            // fails.
            showProgress(getContext());
            final String serviceLink = AppConfig.getBaseUrl() + "service.asmx";

            final String requestXml = RequestBuilder.buildCategoryRequest("ECGPL",categoryId);
            final String methodName = "ECOM_GetProductList";
            final String soapBody = basePage.buildSoapEnvelope(requestXml, methodName);

            Request<String> jsonObjReq =
                    new StringRequest(Request.Method.POST, serviceLink,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("451", response);
                                    // The substring keeps only the part from the first "{" to the
                                    // last "}", so "<s>{...}</s>" gives "{...}". A reply with no
                                    // "{" makes substring throw StringIndexOutOfBoundsException,
                                    // which the second catch handles.
                                    try {
                                        // The JSON payload is embedded inside the SOAP response
                                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d("jsonObject", "" + jsonObject);
                                        JSONObject stObject = jsonObject.getJSONObject("MRRESP");

                                        String stCodeMessage = stObject.getString("STCODE");
                                        SessionInfo.setStatusCode(stCodeMessage);

                                        if (SessionInfo.getStatusCode().equals("0")) {
                                            // Created only on success, so a failure code leaves
                                            // the previous list and adapter on screen.
                                            productList = new ArrayList<com.ecommerce.modulelib.model.ProductItem>();
                                            Object stCodeResponse = stObject.get("STMSG");
                                            // STMSG holds an array for several products and an object for a single one
                                            if (stCodeResponse instanceof JSONArray) {
                                                JSONArray stArray = stObject.getJSONArray("STMSG");

                                                // A missing key, or a CATID or PROID that is not an
                                                // integer, throws JSONException midway. The error
                                                // dialog is shown, and items parsed so far are not
                                                // displayed because showProductList is never
                                                // reached.
                                                for (int i = 0; i < stArray.length(); i++) {
                                                    JSONObject productobject = stArray.getJSONObject(i);
                                                    com.ecommerce.modulelib.model.ProductItem tempProduct = new com.ecommerce.modulelib.model.ProductItem();
                                                    tempProduct.setCategoryId(productobject.getInt("CATID"));
                                                    tempProduct.setCategoryName(productobject.getString("CATNM"));

                                                    tempProduct.setProductId(productobject.getInt("PROID"));
                                                    tempProduct.setProductName(productobject.getString("PRONM"));
                                                    tempProduct.setDealerPrice(productobject.getString("DLRPRC"));
                                                    tempProduct.setMrp(productobject.getString("MRP"));
                                                    tempProduct.setDiscount(productobject.getString("DISC"));
                                                    tempProduct.setShippingCharge(productobject.getString("SHPCHG"));
                                                    tempProduct.setThumbFileName(productobject.getString("TFN"));
                                                    tempProduct.setImageFileName(productobject.getString("IFN"));
                                                    tempProduct.setImageFileName(productobject.getString("IFN"));
                                                    tempProduct.setDescription(productobject.getString("DSC"));

                                                    productList.add(tempProduct);


                                                }

                                            } else if (stCodeResponse instanceof JSONObject) {
                                                JSONObject props = stObject.getJSONObject("STMSG");
                                                com.ecommerce.modulelib.model.ProductItem tempObject = new com.ecommerce.modulelib.model.ProductItem();
                                                tempObject.setCategoryId(props.getInt("CATID"));
                                                tempObject.setCategoryName(props.getString("CATNM"));
                                                tempObject.setProductId(props.getInt("PROID"));
                                                tempObject.setProductName(props.getString("PRONM"));
                                                tempObject.setDealerPrice(props.getString("DLRPRC"));
                                                tempObject.setMrp(props.getString("MRP"));
                                                tempObject.setDiscount(props.getString("DISC"));
                                                tempObject.setShippingCharge(props.getString("SHPCHG"));
                                                tempObject.setThumbFileName(props.getString("TFN"));
                                                tempObject.setImageFileName(props.getString("IFN"));
                                                tempObject.setDescription(props.getString("DSC"));

                                                productList.add(tempObject);
                                            }

                                            // An empty array, or an STMSG that is neither array
                                            // nor object, skips showProductList, so the ListView
                                            // keeps its old adapter. After reloadForCategory that
                                            // adapter's list was cleared, so the view stays empty.
                                            if (productList != null && !productList.isEmpty()) {
                                                showProductList();
                                            }
                                        } else {
                                            // For a non-zero code, STMSG is read as the message
                                            // text and shown in a dialog; the list is left alone.
                                            SessionInfo.setStatusMessage(stObject.getString("STMSG"));
                                            BasePage.showErrorDialog(getContext(), SessionInfo.getStatusMessage(), DrawableIds.error);
                                        }

                                        dismissProgress();
                                        dismissProgress();

                                    } catch (JSONException e) {
                                        // Both catches close the dialog, log, and show the same
                                        // 451 message; they differ only in the exception type they
                                        // match.
                                        dismissProgress();
                                        e.printStackTrace();

                                        BasePage.showErrorDialog(getActivity(), "451 " + getResources().getString(R.string.inconvinience), DrawableIds.error);
                                        Crashlytics.logException(e);
                                    } catch (Exception e) {
                                        dismissProgress();
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                        BasePage.showErrorDialog(getActivity(), "451 " + getResources().getString(R.string.inconvinience), DrawableIds.error);
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("451", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            dismissProgress();
                            BasePage.showErrorDialog(getContext(), basePage.getErrorMessage(getContext(), "451", error), DrawableIds.error);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    return soapBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // One retry with the timeout doubled by Volley's backoff: with a 10000 ms setting, the
            // first attempt waits 10000 ms and the retry 20000 ms.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(AppGlobals.initialTimeoutMs, 1, 1.0f);
            jsonObjReq.setRetryPolicy(policy);
            // Cancels the request of an earlier category, so its late response cannot replace this list.
            AppController.getInstance().getRequestQueue().cancelAll("CategoryList_Req");
            AppController.getInstance().addToRequestQueue(jsonObjReq, "CategoryList_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            dismissProgress();
        }
    }

    public static void showProgress(Context c) {
        if (!isProgressShowing()) {
            try {
                progressDialog = new ProgressDialog(c);
                // show() comes before setContentView because an AlertDialog such as ProgressDialog
                // installs its own content when first shown, which would replace a layout set
                // earlier.
                progressDialog.show();

                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                }
                progressDialog.setContentView(R.layout.progress_dialog);
                progressDialog.setIndeterminate(true);
                // The dialog cannot be closed by the back button or an outside touch, so only
                // dismissProgress closes it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            } catch (ClassCastException e) {
                e.printStackTrace();
                BasePage.showErrorDialog(c, c.getResources().getString(R.string.error_occured), DrawableIds.error);
            }
        }
    }

    public static boolean isProgressShowing() {
        return (progressDialog != null) && (progressDialog.isShowing());
    }

    public static void dismissProgress() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            // cancel() also dismisses the dialog. The field keeps the object, so isProgressShowing
            // returns false afterwards and the next showProgress creates a new dialog.
            progressDialog.cancel();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected void showProductList() {
        // Makes a new adapter on each call, wrapping the current productList. Needs
        // productListView, which onCreateView sets.
        productAdapter = new ProductListAdapter(getContext(),
                R.layout.row_products,
                productList);
        productListView.setAdapter(productAdapter);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void reloadForCategory(String catid)
    {
        // Parsed first, so a non-numeric id such as "12a" throws NumberFormatException before the
        // list is touched or a request is sent.
        categoryId = Integer.parseInt(catid);
        if(productList != null)
        {
            // Clears the list the adapter already holds and notifies it, so the old category
            // disappears while the new one loads.
            productList.clear();
            if (productAdapter != null) productAdapter.notifyDataSetChanged();
        }

        loadProducts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.product_fragment_layout, container, false);
        productListView = v.findViewById(R.id.product_listview);
        Bundle bundle = getArguments();
        // getInt returns 0 when cat_id is absent, but the arguments bundle itself must be set.
        categoryId = bundle.getInt("cat_id");
        // Must exist before loadProducts, which uses it to build the envelope and the error
        // messages.
        basePage = new BasePage();
        loadProducts();
        return v;

    }
    @Override
    public void onDestroyView() {
        productListView.setAdapter(null);
        // Cancelling the tag stops Volley from delivering a late response. Its listener would
        // otherwise call showProductList and open dialogs after the view is gone.
        AppController.getInstance().getRequestQueue().cancelAll("CategoryList_Req");
        dismissProgress();
        // The field is static, so this also drops the dialog reference for every other instance.
        progressDialog = null;
        super.onDestroyView();
    }
}
