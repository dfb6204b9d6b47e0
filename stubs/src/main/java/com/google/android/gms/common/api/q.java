package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for the connection callbacks of a Play services client.
 * Written from the app's callers only.
 */
public interface q {

    /** The client connected. */
    void a(Bundle connectionHint);

    /** The connection was suspended. */
    void a(int cause);
}
