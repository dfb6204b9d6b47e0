package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an analytics tracker: a hit it is given is kept in its analytics' hits
 * (GoogleAnalytics.hits) and sent nowhere.
 * Written from the app's callers only.
 */
public class Tracker {

    private final GoogleAnalytics analytics;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    /** Sends a hit: it is recorded. */
    public void send(Map<String, String> hit) {
        // Nothing is sent over the network here, unlike the library's Tracker.send; each hit map
        // is only copied into the analytics' shared hits list.
        synchronized (analytics.hits) {
            analytics.hits.add(new HashMap<String, String>(hit));
        }
    }
}
