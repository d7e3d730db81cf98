/*
 * A started service that stores the device's latitude and longitude as strings in the shared
 * preferences named by Util.PREFS. On its first start it seeds them with the newest last-known fix
 * among the enabled providers and registers for updates from each of those providers. Each update
 * overwrites both values. The updates are unregistered in onDestroy, and START_STICKY asks the
 * system to restart the service if it is killed.
 */
package com.melnezo.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.melnezo.R;
import com.melnezo.Util;

/**
 * Keeps the device location in "myPrefs" under the latitude/longitude keys that Util.LoadPrefData
 * reads: the last known fix at start, then every update until the service is stopped.
 */
public class MyLocationService extends Service implements LocationListener {

    /**
     * Passed to requestLocationUpdates as the minimum time (60 s) and distance (50 m) between
     * updates from each provider.
     */
    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 50;

    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check makes later start commands do nothing, so the providers are not
        // registered with this listener a second time.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest timestamp; a provider with no cached fix returns
                // null and is skipped.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
                // Registers even providers that have no cached fix, so they can still deliver
                // updates later.
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
            }
            if (best != null) {
                onLocationChanged(best);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Both keys go into one edit and one apply(), so a single commit carries the latitude and
        // longitude of the same fix.
        getSharedPreferences(Util.PREFS, MODE_PRIVATE).edit()
                .putString(getString(R.string.latitude), String.valueOf(location.getLatitude()))
                .putString(getString(R.string.longitude), String.valueOf(location.getLongitude()))
                .apply();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Returning null means the service cannot be bound; it only runs through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
