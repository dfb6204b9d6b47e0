package com.google.android.gms.cast;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the result of launching a receiver app on a Chromecast.
 * Written from the app's callers only.
 */
public class c implements Result {

    private final Status status;

    c(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
