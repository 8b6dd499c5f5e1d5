/*
 * Lists the bill-payment services of one category. The category name is found by matching the TAG
 * extra against the label strings and is sent in a UB_GetServiceList request. Each reply row fills
 * both the services list and the displayed names in the same order, so a tapped position indexes
 * straight into services. A tap opens OSerDynamicDetail with that service's id, its name and the
 * tag. Back goes to HomePage, and the menu offers sign-out or the last recharge status.
 */
package com.talronor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.OSerDynamicDetail;
import com.norvalia.RequestBuilder;
import com.norvalia.model.ServiceItem;
import com.norvalia.model.SessionInfo;
import com.norvalia.requests.ServiceRequest;
import com.talronor.home.StringListAdapter;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the bill-payment services of the category named by the TAG extra; a tap opens the
 * service's form.
 */
public class OperatorGrid extends BaseActivity {

    /**
     * LABELS and CATEGORIES are parallel arrays: the label at index i selects the category at
     * index i. The loop runs over LABELS and indexes CATEGORIES, so both must keep the same length
     * and order.
     */
    private static final int[] LABELS = {R.string.lbl_postpaid, R.string.lbl_electricity, R.string.lbl_landline,
            R.string.lbl_internet, R.string.lbl_gas, R.string.lbl_insurance, R.string.lbl_water, R.string.lbl_loan, R.string.lbl_emi};
    private static final String[] CATEGORIES = {"postpaid", "electricity", "landline", "internet", "gas", "insurance", "water", "loan", "emi"};

    String tag;
    ListView serviceList;
    /**
     * Holds the loaded services in the same order as the names given to the adapter, which keeps
     * list positions and entries aligned.
     */
    final ArrayList<ServiceItem> services = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_grid);
        tag = getIntent().getStringExtra("TAG");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The tag is shown as the title in white, set through an HTML font tag.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + tag + "</font>"));

        serviceList = findViewById(R.id.service_list);
        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for services because each service and its name were added
                // together in the reply handler.
                ServiceItem service = services.get(position);
                startActivity(new Intent(OperatorGrid.this, OSerDynamicDetail.class).putExtra("serid", service.getServiceId())
                        .putExtra("sernm", service.getServiceName()).putExtra("pre", tag));
            }
        });
        loadServices();
    }

    private void loadServices() {
        // With no connection, only the error dialog is shown; no request is made and the list
        // stays empty.
        if (!BasePage.isNetworkConnected(this)) {
            BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // If no label text equals the tag, category stays empty and is still sent. The loop does
        // not stop at a match, so with duplicate label texts the last one wins. Example: if the
        // lbl_water text equals the tag, index 6 gives "water".
        String category = "";
        for (int i = 0; i < LABELS.length; i++) {
            if (getResources().getString(LABELS[i]).equals(tag)) {
                category = CATEGORIES[i];
            }
        }
        ServiceRequest.post(this, "UB_GetServiceList", RequestBuilder.buildRequest("UBGSL", "CAT", category), true, new ServiceRequest.Reply() {
            @Override
            public void onReply(JSONObject reply) {
                // A null reply or any STCODE other than "0" shows the session status message and
                // leaves any earlier list as it was.
                if (reply == null || !"0".equals(reply.optString("STCODE"))) {
                    BasePage.showErrorDialog(OperatorGrid.this, SessionInfo.getStatusMessage(), R.drawable.error);
                    return;
                }
                // Clearing first keeps services in step with the fresh adapter if the list is
                // loaded again.
                services.clear();
                ArrayList<String> names = new ArrayList<>();
                for (JSONObject row : ServiceRequest.rows(reply)) {
                    ServiceItem service = new ServiceItem();
                    service.setServiceId(row.optString("SERID"));
                    service.setServiceName(row.optString("SERNM"));
                    services.add(service);
                    names.add(service.getServiceName());
                }
                serviceList.setAdapter(new StringListAdapter(OperatorGrid.this, R.layout.operator_row, names));
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        // CLEAR_TOP brings an existing HomePage forward and removes the activities above it,
        // rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The recharge-status menu replaces the sign-out menu once currentStep reaches maxStep.
        getMenuInflater().inflate(AppGlobals.currentStep >= AppGlobals.maxStep ? R.menu.menu_rt : R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items with other ids are ignored, and every item reports as handled.
        switch (item.getItemId()) {
            case R.id.action_signout:
                logout(this);
                break;
            case R.id.action_recharge_status:
                checkLastRecharge(this);
                break;
        }
        return true;
    }
}
