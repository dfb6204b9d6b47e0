package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for the cast options a client is built with: the device to connect to and the
 * listener of the connection.
 * Written from the app's callers only.
 */
public class i implements Api.ApiOptions {

    final CastDevice device;
    final k listener;

    i(CastDevice device, k listener) {
        this.device = device;
        this.listener = listener;
    }

    public static j a(CastDevice device, k listener) {
        return new j(device, listener);
    }
}
