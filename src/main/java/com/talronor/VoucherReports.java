package com.talronor;

import android.content.Intent;
import android.os.Bundle;

import com.norvalia.task.VoucherReportTask;

/**
 * Lists the vouchers that VoucherReportsInput has just fetched. Back returns where that screen's
 * Back leads, named by the extra activity_name.
 */
public class VoucherReports extends ReportRowsPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRows(R.string.txt_vouchersummary, VoucherReportTask.voucherReports);
    }

    @Override
    public void onBackPressed() {
        boolean fromEntry = "VoucherEntry".equals(getIntent().getStringExtra("activity_name"));
        startActivity(new Intent(this, fromEntry ? VoucherEntry.class : HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
