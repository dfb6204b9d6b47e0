package com.google.android.gms.common.api;

/**
 * Stand-in for the callback that receives the result of a Play services request.
 * Written from the app's callers only.
 */
public interface ResultCallback {

    /**
     * Takes a plain Result here, whereas the Play services interface is generic in its result
     * type.
     */
    void onResult(Result result);
}
