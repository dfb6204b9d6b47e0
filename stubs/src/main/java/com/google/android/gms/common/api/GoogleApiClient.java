package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Play services client. It connects at once: the connection callbacks hear of it
 * on the main thread, as from a real client. It never fails to connect.
 * Written from the app's callers only.
 */
public class GoogleApiClient {

    private final Map<Api, Api.ApiOptions> apis;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private boolean connected = false;

    GoogleApiClient(Map<Api, Api.ApiOptions> apis, List<ConnectionCallbacks> connectionCallbacks) {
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
                for (ConnectionCallbacks callback : connectionCallbacks) {
                    if (connected) {
                        callback.onConnected(null);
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

    /**
     * Stand-in for the builder of a Play services client: the APIs with their options, and the
     * callbacks to tell. Written from the app's callers only.
     */
    public static class Builder {

        private final Map<Api, Api.ApiOptions> apis = new HashMap<Api, Api.ApiOptions>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();

        /**
         * The context is ignored, so null is accepted; the Play services builder uses the context
         * and fails on null.
         */
        public Builder(Context context) {
        }

        public Builder addApi(Api api, Api.ApiOptions options) {
            // Null options are stored here, whereas Play services rejects null options with a
            // NullPointerException.
            apis.put(api, options);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** The stand-in client never fails to connect, so this listener is never told. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /** Builds the client. */
        public GoogleApiClient build() {
            // Nothing checks that an API was added; the Play services build() throws
            // IllegalArgumentException when none was.
            return new GoogleApiClient(apis, connectionCallbacks);
        }
    }

    /**
     * Stand-in for the connection callbacks of a Play services client.
     * Written from the app's callers only.
     */
    public interface ConnectionCallbacks {

        /** The client connected. */
        void onConnected(Bundle connectionHint);

        /** The connection was suspended. */
        void onConnectionSuspended(int cause);
    }

    /**
     * Stand-in for the listener of a Play services client that failed to connect.
     * Written from the app's callers only.
     */
    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }
}
