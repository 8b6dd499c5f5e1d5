/*
 * Fills six TextViews of an offline-transaction row: id, mobile and amount get labels, while date,
 * service name and status text are plain.
 */
package com.talronor.home;

import android.content.Context;

import com.norvalia.data.OfflineTransaction;
import com.talronor.R;

import java.util.ArrayList;

/**
 * Rows of the offline services report.
 */
public class ReportAdapter extends RowTextAdapter<OfflineTransaction> {

    public ReportAdapter(Context context, int layoutRes, ArrayList<OfflineTransaction> transactions) {
        // These six ids must line up, position by position, with the six strings texts returns.
        super(context, layoutRes, transactions, R.id.offline_trnid, R.id.offline_date, R.id.offline_service,
                R.id.offline_mobile, R.id.offline_amount, R.id.offline_status);
    }

    @Override
    String[] texts(OfflineTransaction trn) {
        return new String[]{"Trn No.: " + trn.getTransactionId(), trn.getTransactionDate(), trn.getServiceName(),
                "Mobile: " + trn.getCustomerMobile(), "Amount: " + trn.getAmount(), trn.getStatusText()};
    }
}
