package com.talronor;

import android.os.Bundle;

import com.norvalia.request.LedgerRequest;
import com.talronor.home.LedgerRowAdapter;

/**
 * Lists the member discount ledger that MemberDiscLedgerReportInput has just fetched.
 */
public class MemberDiscLedgerReport extends ReportRowsPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRows(R.string.lbl_memberdiscledger, new LedgerRowAdapter(this, R.layout.ledger_custom_row, LedgerRequest.ledgerEntries));
    }
}
