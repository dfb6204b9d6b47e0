package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

/**
 * Stand-in for the cast API of Play services, talking to a stand-in Chromecast: the device accepts
 * any receiver app launch on a connected client and reports its own volume.
 * Written from the app's callers only.
 */
public final class Cast {

    /** The cast API that a client is built with (with CastOptions). */
    public static final Api API = new Api();

    /** The calls on a connected client. */
    public static final CastApi CastApi = new CastApi();

    private Cast() {
    }

    public static final class CastApi {

        CastApi() {
        }

        /**
         * Launches a receiver app: succeeds when the client is connected, then the device reports
         * its volume to the client's listener.
         */
        public PendingResult launchApplication(GoogleApiClient client, String applicationId) {
            boolean launched = client.isConnected();
            final CastOptions options = (CastOptions) client.getOptions(API);
            if (launched && options != null && options.listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        options.listener.onVolumeChanged();
                    }
                });
            }
            return new PendingResult(new ApplicationConnectionResult(new Status(launched)));
        }

        /** Stops the receiver app. */
        public PendingResult stopApplication(GoogleApiClient client) {
            return new PendingResult(new ApplicationConnectionResult(new Status(client.isConnected())));
        }

        /** The volume of the client's device. */
        public double getVolume(GoogleApiClient client) {
            CastOptions options = (CastOptions) client.getOptions(API);
            // The stored device volume is read whether or not the client is connected, and a
            // client with no options gives 0; Play services throws IllegalStateException when
            // there is no active connection.
            return options != null && options.device != null ? options.device.volume : 0;
        }

        /**
         * Opens the remote media player's channel to the receiver app. The stand-in player answers
         * by itself, so there is nothing to open; it fails only on a client that is not connected.
         */
        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, RemoteMediaPlayer player) throws IOException {
            if (!client.isConnected()) {
                throw new IOException("client not connected");
            }
        }
    }

    /**
     * Stand-in for the cast options a client is built with: the device to connect to and the
     * listener of the connection.
     * Written from the app's callers only.
     */
    public static class CastOptions implements Api.ApiOptions {

        final CastDevice device;
        final Listener listener;

        CastOptions(CastDevice device, Listener listener) {
            this.device = device;
            this.listener = listener;
        }

        public static Builder builder(CastDevice device, Listener listener) {
            return new Builder(device, listener);
        }

        /**
         * Stand-in for the builder of the cast options.
         * Written from the app's callers only.
         */
        public static class Builder {

            private final CastDevice device;
            private final Listener listener;

            Builder(CastDevice device, Listener listener) {
                this.device = device;
                this.listener = listener;
            }

            public CastOptions build() {
                return new CastOptions(device, listener);
            }
        }
    }

    /**
     * Stand-in for the listener of a Chromecast connection. The stand-in device tells
     * onVolumeChanged() when it reports its volume (after a launch); its receiver app never goes
     * away by itself, so onApplicationDisconnected(int) is never told.
     * Written from the app's callers only.
     */
    public static class Listener {

        /** The receiver app went away. */
        public void onApplicationDisconnected(int statusCode) {
        }

        /** The device reported its volume. */
        public void onVolumeChanged() {
        }
    }

    /**
     * Stand-in for the result of launching a receiver app on a Chromecast.
     * Written from the app's callers only.
     */
    public static class ApplicationConnectionResult implements Result {

        /**
         * Holds only a status; the Play services result also gives the application metadata, the
         * application status text, the session id and whether the app was launched.
         */
        private final Status status;

        ApplicationConnectionResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}
