package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the builder of a Play services client: the APIs with their options, and the
 * callbacks to tell. Written from the app's callers only.
 */
public class o {

    private final Map<Api, Api.ApiOptions> apis = new HashMap<Api, Api.ApiOptions>();
    private final List<q> connectionCallbacks = new ArrayList<q>();

    public o(Context context) {
    }

    public o a(Api api, Api.ApiOptions options) {
        apis.put(api, options);
        return this;
    }

    public o a(q callbacks) {
        connectionCallbacks.add(callbacks);
        return this;
    }

    /** The stand-in client never fails to connect, so this listener is never told. */
    public o a(r listener) {
        return this;
    }

    /** Builds the client. */
    public GoogleApiClient b() {
        return new GoogleApiClient(apis, connectionCallbacks);
    }
}
