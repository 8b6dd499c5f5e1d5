/*
 * Wraps the private "npp_customer" SharedPreferences file with a single write method for the
 * logged-in sender's details and typed getters that read back by key.
 */
package com.solritra.nppmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in sender's details, kept in SharedPreferences.
 */
public class PrefManager {

    public static final String KEY_CUSTOMER_ID = "customer_id";
    /**
     * NPPAddRecipient and BeneficiaryAdapter read this key to put the sender mobile into their NAR
     * and NDR requests.
     */
    public static final String SENDER_MOBILE = "sender_mobile";
    public static final String IMPS_STATUS = "imps_status";
    public static final String NEFT_STATUS = "neft_status";
    public static final String LOCATION_REQUIRED = "location_required";
    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences("npp_customer", Context.MODE_PRIVATE);
    }

    public void saveCustomer(int customerNo, String mobile, String name, String limit, String rvc, int imps, int neft, int locationRequired) {
        // apply() writes to disk in the background but updates the shared in-memory values at
        // once, so a PrefManager created just afterwards already reads them. customerNo is stored
        // as a string, so it must be read back with getString, not getInt.
        preferences.edit().putString(KEY_CUSTOMER_ID, String.valueOf(customerNo)).putString(SENDER_MOBILE, mobile)
                .putString("sender_name", name).putString("sender_limit", limit).putString("rvc", rvc)
                .putInt(IMPS_STATUS, imps).putInt(NEFT_STATUS, neft)
                .putInt(LOCATION_REQUIRED, locationRequired).apply();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }
}
