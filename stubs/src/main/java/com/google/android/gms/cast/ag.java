package com.google.android.gms.cast;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the result of a request to the remote media player (RemoteMediaPlayer).
 * Written from the app's callers only.
 */
public class ag implements Result {

    private final Status status;

    ag(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
