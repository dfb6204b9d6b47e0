package dalmeza.com.dalmeza.mediarouter.providers;

import android.net.Uri;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.CastMediaBuilder;
import dalmeza.com.dalmeza.image.MediaUtils;

import java.io.IOException;

class LaunchResultCallback implements com.google.android.gms.common.api.aa {
    final CastPlaybackProvider controller;

    LaunchResultCallback(CastPlaybackProvider controller) {
        this.controller = controller;
    }

    public void a(com.google.android.gms.cast.c result) {
        if (result.a().e()) {
            // connected is set before the pending load is replayed, because loadItem only queues
            // while disconnected.
            this.controller.connected = true;
            this.controller.provider.reportEvent(11);
            if (this.controller.pendingItem != null) {
                this.controller.loadItem(this.controller.pendingItem, this.controller.pendingPosition, this.controller.pendingCallbacks);
            } else {
                // With nothing pending, a splash asset titled with the app name is loaded. This
                // happens only when a remote client and server URL exist.
                String serverUrl = MediaRouteManager.getServerUrl();
                if (this.controller.remoteMedia != null && serverUrl != null) {
                    Uri uri = Uri.parse("device:///android_asset/screen_splash.png");
                    com.google.android.gms.cast.MediaInfo source = MediaUtils.withMimeType(CastMediaBuilder.build(uri, this.controller.provider.getContext().getString(R.string.app_name), uri), serverUrl);
                    this.controller.remoteMedia.a(this.controller.apiClient, source, true);
                }
            }
            try {
                // Registers remoteMedia's channel on the client. An IOException is only logged,
                // and connected stays true.
                com.google.android.gms.cast.a_2.b.a(this.controller.apiClient, this.controller.remoteMedia.d(), this.controller.remoteMedia);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A failed launch reports event 12 and disconnects.
            this.controller.connected = false;
            this.controller.provider.reportEvent(12);
            this.controller.disconnect();
        }
    }

    @Override
    public void a(com.google.android.gms.common.api.z result) {
        a((com.google.android.gms.cast.c) result);
    }
}
