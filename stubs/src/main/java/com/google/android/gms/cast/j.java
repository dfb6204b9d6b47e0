package com.google.android.gms.cast;

/**
 * Stand-in for the builder of the cast options (i).
 * Written from the app's callers only.
 */
public class j {

    private final CastDevice device;
    private final k listener;

    j(CastDevice device, k listener) {
        this.device = device;
        this.listener = listener;
    }

    public i a() {
        return new i(device, listener);
    }
}
