package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the builder of an analytics event hit: category, action, label and value.
 * Written from the app's callers only.
 */
public class n {

    private final Map<String, String> hit = new HashMap<String, String>();

    public n() {
        hit.put("type", "event");
    }

    public n a(String category) {
        hit.put("category", category);
        return this;
    }

    public n b(String action) {
        hit.put("action", action);
        return this;
    }

    public n c(String label) {
        hit.put("label", label);
        return this;
    }

    public n a(long value) {
        hit.put("value", Long.toString(value));
        return this;
    }

    /** The hit. */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
