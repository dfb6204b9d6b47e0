package com.google.android.gms.common.api;

/**
 * Stand-in for the status that a Play services request ends with: whether it succeeded.
 * Written from the app's callers only.
 */
public class Status {

    private final boolean success;

    /**
     * Built from a boolean here, whereas the Play services Status takes an integer status code.
     */
    public Status(boolean success) {
        this.success = success;
    }

    /** Whether the request succeeded. */
    public boolean isSuccess() {
        return success;
    }
}
