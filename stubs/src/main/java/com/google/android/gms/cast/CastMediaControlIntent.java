package com.google.android.gms.cast;

/**
 * Stand-in for the media route categories of Chromecast devices.
 * Written from the app's callers only.
 */
public final class CastMediaControlIntent {

    private CastMediaControlIntent() {
    }

    /** The route category of Chromecasts that can run the given receiver app. */
    public static String categoryForCast(String applicationId) {
        // A null id is not rejected here, unlike Play services, which throws
        // IllegalArgumentException.
        return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
    }
}
