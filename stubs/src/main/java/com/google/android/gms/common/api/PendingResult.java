package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the pending result of a Play services request. The stand-in device answers at once;
 * the result reaches the callback later on the main thread, as a real client delivers it.
 * Written from the app's callers only.
 */
public class PendingResult {

    private final Result result;

    public PendingResult(Result result) {
        this.result = result;
    }

    /** Hands the result to the callback on the main thread. */
    public void setResultCallback(final ResultCallback callback) {
        // Every call posts the result again, while Play services lets a result be consumed only
        // once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
