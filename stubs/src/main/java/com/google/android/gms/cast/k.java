package com.google.android.gms.cast;

/**
 * Stand-in for the listener of a Chromecast connection. The stand-in device tells b() when it
 * reports its volume (after a launch); its receiver app never goes away by itself, so a(int) is
 * never told.
 * Written from the app's callers only.
 */
public class k {

    /** The receiver app went away. */
    public void a(int statusCode) {
    }

    /** The device reported its volume. */
    public void b() {
    }
}
