package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services API that a client can be built with (the app builds one with the
 * cast API). Written from the app's callers only.
 */
public class Api {

    /** The options a client is given for an API. */
    public interface ApiOptions {
    }
}
