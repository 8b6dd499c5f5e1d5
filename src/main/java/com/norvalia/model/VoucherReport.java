package com.norvalia.model;

import org.json.JSONObject;

/**
 * One voucher of the voucher summary; the keys name VOUCHERNO, MEMBERCODE, FIRMNAME, VOUCHERDATE,
 * REFNO, AMOUNT, REMARKS.
 */
public class VoucherReport extends ReportRow {

    public VoucherReport(JSONObject row, String[] keys) {
        super("%1$s  %4$s\n%3$s (%2$s)\nRef. No.: %5$s  Amount: %6$s\n%7$s", row, keys);
    }
}
