/*
 * Stores and reads the push token in a private preferences file, so the token survives restarts.
 */
package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push token in the app's preferences.
 */
public class SessionManage {

    private static final String PREFS = "session";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    public SessionManage(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setToken(String token) {
        // apply writes to disk in the background, while getToken sees the new value at once.
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken() {
        // Gives "" when no token has been stored.
        return preferences.getString(KEY_TOKEN, "");
    }
}
