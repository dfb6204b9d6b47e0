package com.google.android.gms.common.api;

/**
 * Stand-in for the result of a Play services request, as handed to a result callback.
 * Written from the app's callers only.
 */
public interface Result {

    /** The status the request ended with. */
    Status getStatus();
}
