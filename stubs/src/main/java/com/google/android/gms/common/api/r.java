package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the listener of a Play services client that failed to connect.
 * Written from the app's callers only.
 */
public interface r {

    void a(ConnectionResult result);
}
