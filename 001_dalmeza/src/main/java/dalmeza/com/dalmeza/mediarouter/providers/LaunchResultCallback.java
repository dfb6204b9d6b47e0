/*
 * Finishes the Cast connection that CastPlaybackProvider.onConnected started. A successful launch
 * marks the provider connected and reports event 11. It then replays the parked load or, with
 * nothing parked, shows a splash image, and finally registers the remote player for incoming
 * messages.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.net.Uri;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.CastMediaBuilder;
import dalmeza.com.dalmeza.image.MediaUtils;

import java.io.IOException;

class LaunchResultCallback implements ResultCallback {
    final CastPlaybackProvider controller;

    LaunchResultCallback(CastPlaybackProvider controller) {
        this.controller = controller;
    }

    public void onResult(Cast.ApplicationConnectionResult result) {
        if (result.getStatus().isSuccess()) {
            this.controller.connected = true;
            this.controller.manager.reportEvent(11);
            if (this.controller.pendingItem != null) {
                // Replays the parked request with its original position and holder. Since
                // connected is now true, loadItem takes its sending branch.
                this.controller.loadItem(this.controller.pendingItem, this.controller.pendingPosition, this.controller.pendingCallbacks);
            } else {
                String serverUrl = MediaRouteManager.getServerUrl();
                if (this.controller.remoteMedia != null && serverUrl != null) {
                    // With nothing parked, a splash asset titled with the app name is loaded with
                    // autoplay set to true.
                    Uri uri = Uri.parse("device:///android_asset/screen_splash.png");
                    com.google.android.gms.cast.MediaInfo source = MediaUtils.withStreamUrls(CastMediaBuilder.build(uri, this.controller.manager.getContext().getString(R.string.app_name), uri), serverUrl);
                    this.controller.remoteMedia.load(this.controller.apiClient, source, true);
                }
            }
            try {
                // Registering the player's namespace lets receiver messages reach the status and
                // metadata listeners attached in initializeClient. This runs whether or not a load
                // was sent.
                Cast.CastApi.setMessageReceivedCallbacks(this.controller.apiClient, this.controller.remoteMedia.getNamespace(), this.controller.remoteMedia);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A failed launch reports event 12 and disconnects.
            this.controller.connected = false;
            this.controller.manager.reportEvent(12);
            this.controller.disconnect();
        }
    }

    /**
     * Entry point for the raw ResultCallback. It casts to ApplicationConnectionResult, the result
     * type of launchApplication.
     */
    @Override
    public void onResult(Result result) {
        onResult((Cast.ApplicationConnectionResult) result);
    }
}
