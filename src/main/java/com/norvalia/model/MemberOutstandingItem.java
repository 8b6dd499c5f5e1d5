package com.norvalia.model;

import org.json.JSONObject;

/**
 * The outstanding figures of one member; the keys name MEMBERID, MEMBERCODE, FIRMNAME, REFILL,
 * RECEIVED, DEBIT, OUTSTANDING.
 */
public class MemberOutstandingItem extends ReportRow {

    public MemberOutstandingItem(JSONObject row, String[] keys) {
        super("%3$s (%2$s)\nRefill: %4$s  Received: %5$s\nDebit: %6$s  Outstanding: %7$s", row, keys);
    }
}
