package com.solritra.nppmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in sender's details, kept in SharedPreferences.
 */
public class PrefManager {

    public static final String KEY_CUSTOMER_ID = "customer_id";
    public static final String SENDER_MOBILE = "sender_mobile";
    public static final String PRIMARY_SERVICE_STATUS = "imps_status";
    public static final String SECONDARY_SERVICE_STATUS = "neft_status";
    public static final String LOCATION_REQUIRED = "location_required";
    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences("npp_customer", Context.MODE_PRIVATE);
    }

    public void saveCustomer(int cno, String cmno, String cnm, String limit, String rvc, int imps, int neft, int location) {
        preferences.edit().putString(KEY_CUSTOMER_ID, String.valueOf(cno)).putString(SENDER_MOBILE, cmno)
                .putString("sender_name", cnm).putString("sender_limit", limit).putString("rvc", rvc)
                .putInt(PRIMARY_SERVICE_STATUS, imps).putInt(SECONDARY_SERVICE_STATUS, neft)
                .putInt(LOCATION_REQUIRED, location).apply();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }
}
