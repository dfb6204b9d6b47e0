/*
 * Keeps every hit its trackers send in memory and dispatches nothing, unlike Play services
 * analytics, which sends hits to the analytics service.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play services analytics: one per application, making the trackers (Tracker). It
 * sends nothing: the hits its trackers send are kept in memory, in hits, in the order sent.
 * Written from the app's callers only.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** Every hit sent by this analytics' trackers, oldest first. */
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private final Context context;
    private int dispatchPeriod;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** The analytics of the context's application. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != application) {
            instance = new GoogleAnalytics(application);
        }
        return instance;
    }

    /** Sets the seconds between dispatches (nothing is ever dispatched). */
    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    /** A new tracker (its xml configuration names where hits would go: nowhere here). */
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }
}
