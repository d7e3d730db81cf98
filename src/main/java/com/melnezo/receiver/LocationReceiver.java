/*
 * Wraps a service intent in a broadcast aimed at this receiver; when that broadcast arrives,
 * onReceive takes the intent out and starts the service with it.
 */
package com.melnezo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the service wrapped in the broadcast made by getIntent.
 */
public class LocationReceiver extends BroadcastReceiver {

    private static final String EXTRA_SERVICE = "service_intent";

    public static Intent getIntent(Context context, Intent serviceIntent, int requestCode) {
        // The service intent travels as a Parcelable extra under EXTRA_SERVICE.
        return new Intent(context, LocationReceiver.class)
                .putExtra(EXTRA_SERVICE, serviceIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = intent.getParcelableExtra(EXTRA_SERVICE);
        // A broadcast without the extra is ignored.
        if (serviceIntent != null) {
            context.startService(serviceIntent);
        }
    }
}
