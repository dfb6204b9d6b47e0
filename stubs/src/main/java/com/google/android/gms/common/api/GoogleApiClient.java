package com.google.android.gms.common.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Play services client. It connects at once: the connection callbacks hear of it
 * on the main thread, as from a real client. It never fails to connect.
 * Written from the app's callers only.
 */
public class GoogleApiClient {

    private final Map<Api, Api.ApiOptions> apis;
    private final List<q> connectionCallbacks;
    private boolean connected = false;

    GoogleApiClient(Map<Api, Api.ApiOptions> apis, List<q> connectionCallbacks) {
        this.apis = apis;
        this.connectionCallbacks = connectionCallbacks;
    }

    /** Connects, then tells the connection callbacks unless disconnected meanwhile. */
    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (q callback : connectionCallbacks) {
                    if (connected) {
                        callback.a((Bundle) null);
                    }
                }
            }
        });
    }

    /** Disconnects. */
    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The options this client was built with for an API, or null. */
    public Api.ApiOptions getOptions(Api api) {
        return apis.get(api);
    }
}
