/*
 * Forwards each status update of the controller's remoteMedia to the controller's manager.
 * remoteMedia must be set whenever an update arrives.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import com.google.android.gms.cast.RemoteMediaPlayer;

class StatusUpdatedListener implements RemoteMediaPlayer.OnStatusUpdatedListener {
    final CastPlaybackProvider controller;

    StatusUpdatedListener(CastPlaybackProvider controller) {
        this.controller = controller;
    }

    @Override
    public void onStatusUpdated() {
        // Reads the remote status, then reports event 4.
        this.controller.remoteMedia.getMediaStatus();
        this.controller.manager.reportEvent(4);
    }
}
