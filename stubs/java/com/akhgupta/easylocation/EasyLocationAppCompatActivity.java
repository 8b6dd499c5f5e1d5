// Stand-in for EasyLocation's EasyLocationAppCompatActivity: asks ACCESS_FINE_LOCATION, then reports the fixes and
// provider changes of LocationManager's GPS and network providers.
package com.akhgupta.easylocation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class EasyLocationAppCompatActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 4001;
    private LocationListener listener;

    public abstract void onLocationPermissionGranted();

    public abstract void onLocationPermissionDenied();

    public abstract void onLocationReceived(Location location);

    public abstract void onLocationProviderEnabled();

    public abstract void onLocationProviderDisabled();

    // Denial and provider loss are reported only later, from the permission answer and the listener, never from
    // here: the screens call this again from those callbacks.
    protected void requestLocationUpdates(EasyLocationRequest request) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
        } else {
            startListening();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results mean the request was cancelled, as when one is asked while another is still open.
        if (requestCode != PERMISSION_REQUEST || grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onLocationPermissionGranted();
            startListening();
        } else {
            onLocationPermissionDenied();
        }
    }

    // Listens once; later requests keep the running listener.
    private void startListening() {
        if (listener != null) {
            return;
        }
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onLocationReceived(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                onLocationProviderEnabled();
            }

            @Override
            public void onProviderDisabled(String provider) {
                onLocationProviderDisabled();
            }
        };
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS whenever the device has it, the network provider when it is switched on.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (provider.equals(LocationManager.GPS_PROVIDER) ? manager.getAllProviders().contains(provider) : manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationReceived(last);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (listener != null) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(listener);
        }
        super.onDestroy();
    }
}
