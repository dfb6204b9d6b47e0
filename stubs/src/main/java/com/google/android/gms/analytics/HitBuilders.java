/*
 * Builds event hits as plain maps under readable keys such as category and action, where the
 * library uses its own hit parameter keys.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the builders of analytics hits; the app builds event hits only.
 * Written from the app's callers only.
 */
public class HitBuilders {

    /**
     * Stand-in for the builder of an analytics event hit: category, action, label and value.
     * Written from the app's callers only.
     */
    public static class EventBuilder {

        private final Map<String, String> hit = new HashMap<String, String>();

        public EventBuilder() {
            hit.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("value", Long.toString(value));
            return this;
        }

        /** The hit. */
        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
