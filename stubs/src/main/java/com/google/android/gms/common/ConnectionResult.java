package com.google.android.gms.common;

/**
 * Stand-in for the reason a Play services client failed to connect. The stand-in client always
 * connects, so none is ever made; the app only names the type in its failure callback.
 * Written from the app's callers only.
 */
public class ConnectionResult {
}
