/*
 * Shows the product list for category 1, with a link that opens EcommHomePage. loadProducts sends
 * one SOAP request through the shared Volley queue and pulls the JSON embedded in the reply. It
 * stores the status code in SessionInfo and, on success, turns each STMSG entry into a ProductItem
 * for ProductListAdapter. Network errors, failed status codes and unreadable replies end in an
 * error dialog, most of them carrying the code 451. The options menu and the back button lead out
 * to sign-out, recharge status or the home screen.
 */
package com.ecommerce.modulelib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.crashlytics.android.Crashlytics;

import com.norvalia.AppController;
import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.common.AppConfig;
import com.norvalia.model.SessionInfo;
import com.prinefen.DrawableIds;
import com.prinefen.MenuIds;
import com.ecommerce.modulelib.adapter.ProductListAdapter;
import com.ecommerce.modulelib.model.ProductItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceProduct extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Used to build the SOAP envelope, to turn Volley errors into messages and to run the
     * recharge-status check.
     */
    private BasePage basePage;
    ListView productList;
    TextView viewAllText;
    ProductListAdapter productAdapter;
    /**
     * Replaced by a new list on each successful reply, so results of two loads are never mixed.
     */
    ArrayList<ProductItem> products;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce_product);
        basePage = new BasePage();
        productList = findViewById(R.id.product_layout1);
        viewAllText = findViewById(R.id.text_viewall);
        loadProducts();

        // Opens EcommHomePage on top of this screen.
        viewAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EcommerceProduct.this, EcommHomePage.class);
                startActivity(i);
            }
        });

    }

    /**
     * Builds the ECGPL request from the session's mobile number and SMS password with a fixed
     * category id of 1. It wraps the request with buildSoapEnvelope for the ECOM_GetProductList
     * action and POSTs it to service.asmx under the base URL. An exception before the request is
     * queued is printed and logged to Crashlytics only.
     */
    private void loadProducts() {

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            final String smsg = "<MRREQ><REQTYPE>ECGPL</REQTYPE><MOBILENO>" + SessionInfo.getMobileNo() + "</MOBILENO><SMSPWD>" + SessionInfo.getSmsPassword() + "</SMSPWD><CATID>" + 1 + "</CATID></MRREQ>";
            final String envMsg = basePage.buildSoapEnvelope(smsg, "ECOM_GetProductList");
            Request<String> mUserProductReq = new com.android.volley.toolbox.StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("451", response);

                            // Cancels requests still queued under the tag this request was added
                            // with, so any other pending load of this list is dropped once a reply
                            // arrives.
                            AppController.getInstance().getRequestQueue().cancelAll("CategoryList_Req");
                            try {
                                String res = response;
                                // The JSON sits inside the SOAP reply, so the text from the first
                                // '{' to the last '}' inclusive is taken. With no brace at all,
                                // indexOf gives -1 and substring throws; the generic catch below
                                // then shows the 451 dialog.
                                String jsonObjectVal = res.substring(res.indexOf("{"), res.lastIndexOf("}") + 1);
                                JSONObject jsonObject = new JSONObject(jsonObjectVal);
                                Log.d("jsonObject", "" + jsonObject);
                                JSONObject objRes = jsonObject.getJSONObject("MRRESP");
                                // Kept in SessionInfo, where the status is shared with other
                                // screens; "0" means success.
                                SessionInfo.setStatusCode(objRes.getString("STCODE"));
                                if (SessionInfo.getStatusCode().equals("0")) {

                                    products = new ArrayList<>();
                                    // STMSG may be a JSON array of products or a single product
                                    // object, so its runtime type picks the branch; any other
                                    // type, such as a string, leaves the list empty.
                                    Object check_array = objRes.get("STMSG");
                                    final JSONArray msgArray;
                                    ProductItem item;
                                    if (check_array instanceof JSONArray) {

                                        msgArray = objRes.getJSONArray("STMSG");

                                        for (int i = 0; i < msgArray.length(); i++) {
                                            JSONObject jIndvObject = msgArray.getJSONObject(i);
                                            item = new ProductItem();
                                            // getInt and getString throw JSONException when a key
                                            // is missing or cannot be converted, so one bad entry
                                            // stops the whole list and shows the 451 dialog.
                                            item.setCategoryId(jIndvObject.getInt("CATID"));
                                            item.setCategoryName(jIndvObject.getString("CATNM"));
                                            item.setProductId(jIndvObject.getInt("PROID"));
                                            item.setProductName(jIndvObject.getString("PRONM"));
                                            item.setDealerPrice(jIndvObject.getString("DLRPRC"));
                                            item.setMrp(jIndvObject.getString("MRP"));
                                            item.setDiscount(jIndvObject.getString("DISC"));
                                            item.setShippingCharge(jIndvObject.getString("SHPCHG"));
                                            item.setThumbFileName(jIndvObject.getString("TFN"));
                                            item.setImageFileName(jIndvObject.getString("IFN"));
                                            item.setImageFileName(jIndvObject.getString("IFN"));
                                            item.setDescription(jIndvObject.getString("DSC"));
                                            products.add(item);

                                        }
                                    } else if (check_array instanceof JSONObject) {

                                        JSONObject jIndvObject = objRes.getJSONObject("STMSG");
                                        item = new ProductItem();
                                        item.setCategoryId(jIndvObject.getInt("CATID"));
                                        item.setCategoryName(jIndvObject.getString("CATNM"));
                                        item.setProductId(jIndvObject.getInt("PROID"));
                                        item.setProductName(jIndvObject.getString("PRONM"));
                                        item.setDealerPrice(jIndvObject.getString("DLRPRC"));
                                        item.setMrp(jIndvObject.getString("MRP"));
                                        item.setDiscount(jIndvObject.getString("DISC"));
                                        item.setShippingCharge(jIndvObject.getString("SHPCHG"));
                                        item.setThumbFileName(jIndvObject.getString("TFN"));
                                        item.setImageFileName(jIndvObject.getString("IFN"));
                                        item.setDescription(jIndvObject.getString("DSC"));
                                        products.add(item);
                                    }

                                    // The adapter is replaced only when at least one product was
                                    // parsed; an empty result leaves whatever the list showed
                                    // before.
                                    if (products != null) {
                                        if (!products.isEmpty()) {
                                            productAdapter = new ProductListAdapter(EcommerceProduct.this, R.layout.row_products,products);
                                            productList.setAdapter(productAdapter);

                                        }
                                    }
                                } else {

                                    // On a failed status STMSG holds the message text, which is
                                    // stored and then shown.
                                    SessionInfo.setStatusMessage(objRes.getString("STMSG"));
                                    BasePage.showErrorDialog(EcommerceProduct.this, SessionInfo.getStatusMessage(), DrawableIds.error);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                BasePage.showErrorDialog(EcommerceProduct.this, "451 " + getResources().getString(R.string.inconvinience), DrawableIds.error);
                                Crashlytics.logException(e);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Crashlytics.logException(ex);
                                BasePage.showErrorDialog(EcommerceProduct.this, "451 " + getResources().getString(R.string.inconvinience), DrawableIds.error);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("451", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    // getErrorMessage turns the Volley error into display text, with 451 as its
                    // code.
                    BasePage.showErrorDialog(EcommerceProduct.this, basePage.getErrorMessage(EcommerceProduct.this, "451", error), DrawableIds.error);
                }
            }) {
                // The SOAP envelope is the raw POST body, encoded in the platform default charset,
                // which is UTF-8 on Android.
                @Override
                public byte[] getBody() {
                    return envMsg.getBytes();

                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // One retry with a backoff multiplier of 1.0: Volley adds timeout times multiplier to
            // the timeout on each retry, so a 30000 ms initial timeout becomes 60000 ms for the
            // retry.
            mUserProductReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    AppGlobals.initialTimeoutMs,
                    1,
                    1.0f));
            // This tag links the request to the cancelAll call in the response handler.
            AppController.getInstance().addToRequestQueue(mUserProductReq,
                    "CategoryList_Req");


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Only request code 1 is matched; other codes leave the switch with nothing done.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                return;
            }
        }
    }

    /**
     * The full menu_rt is inflated only once AppGlobals.currentStep has reached maxStep; before
     * that only the sign-out menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (AppGlobals.currentStep >= AppGlobals.maxStep) {
            getMenuInflater().inflate(MenuIds.menu_rt, menu);
        } else {
            getMenuInflater().inflate(MenuIds.menu_signout, menu);
        }
        return true;
    }

    /**
     * Sign-out goes through BaseActivity.logout and recharge status through BasePage; every path
     * returns true, so all items count as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_signout:
                new com.talronor.BaseActivity().logout(EcommerceProduct.this);
                return true;
            case R.id.action_recharge_status:
                basePage.checkLastRecharge(EcommerceProduct.this);
                return true;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Opens the activity registered for the action packageName + ".HomePage" without calling
     * super, so this screen is not finished and stays in the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getPackageName() + ".HomePage"));
    }

}
