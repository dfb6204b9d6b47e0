package com.google.android.gms.ads;

/**
 * Stand-in for the listener of an ad view of Play services ads. No ad is ever shown, so nothing
 * ever tells this listener.
 * Written from the app's callers only.
 */
public abstract class AdListener {

    /** An ad was loaded (never told: no ad is shown). */
    public void onAdLoaded() {
    }
}
