// Stand-in for EasyLocation's EasyLocationRequest: holds what EasyLocationRequestBuilder was given.
package com.akhgupta.easylocation;

import com.google.android.gms.location.LocationRequest;

public class EasyLocationRequest {
    LocationRequest locationRequest;
    long fallBackToLastLocationTime;
    String locationPermissionDialogTitle;
    String locationPermissionDialogMessage;
    String locationPermissionDialogNegativeButtonText;
    String locationPermissionDialogPositiveButtonText;
    String locationSettingsDialogTitle;
    String locationSettingsDialogMessage;
}
