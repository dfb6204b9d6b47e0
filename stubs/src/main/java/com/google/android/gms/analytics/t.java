package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an analytics tracker: a hit it is given is kept in its analytics' hits (j.hits)
 * and sent nowhere.
 * Written from the app's callers only.
 */
public class t {

    private final j analytics;

    t(j analytics) {
        this.analytics = analytics;
    }

    /** Sends a hit: it is recorded. */
    public void a(Map<String, String> hit) {
        synchronized (analytics.hits) {
            analytics.hits.add(new HashMap<String, String>(hit));
        }
    }
}
