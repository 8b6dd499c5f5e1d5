package com.norvalia.common;

import com.norvalia.R;

/**
 * App-wide settings. The service address is read from the system property "base.url", so a
 * run can point the app at another host without a rebuild.
 */
public class AppConfig {

    public static final String DEFAULT_BASE_URL = "https://www.rechargeportal.example/mRechargeWSA/";

    /**
     * Address of the folder that holds the service files, ending with "/".
     */
    public static String getBaseUrl() {
        return System.getProperty("base.url", DEFAULT_BASE_URL);
    }

    /**
     * Name of the Pictures subfolder that caches downloaded images.
     */
    public static String getAppFolder() {
        return "RechargePortal";
    }

    public static String getFolderName() {
        return getAppFolder();
    }

    public static String getAppTitle() {
        return "Recharge Portal";
    }

    public static int getDialogIcon() {
        return R.drawable.ic_dialog_info;
    }
}
