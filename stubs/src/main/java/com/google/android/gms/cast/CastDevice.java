package com.google.android.gms.cast;

import android.os.Bundle;

/**
 * Stand-in for a Chromecast device as a media route carries it in its extras: the route's extras
 * hold the device id under EXTRA_CAST_DEVICE_ID. The device has its own volume.
 * Written from the app's callers only.
 */
public class CastDevice {

    /** The extra of a media route that makes it a Chromecast route: the device id. */
    public static final String EXTRA_CAST_DEVICE_ID = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID";

    final String deviceId;
    double volume = 1.0;

    CastDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The device that a route's extras name, or null when they name none. */
    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null || extras.getString(EXTRA_CAST_DEVICE_ID) == null) {
            return null;
        }
        // Builds a new device from the id string on each call, where Play services unparcels a
        // device kept in the bundle.
        return new CastDevice(extras.getString(EXTRA_CAST_DEVICE_ID));
    }
}
