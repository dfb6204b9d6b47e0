/*
 * Handles the answer to a play request on the VLC route. A success first updates the controller's
 * status from the returned session and item, and either outcome then reports event 2.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.os.Bundle;
import android.support.v7.media.MediaItemStatus;
import android.support.v7.media.MediaSessionStatus;
import android.support.v7.media.RemotePlaybackClient;
import android.util.Log;

/**
 * Success and failure both report event 2 to the manager; a failure is only logged.
 */
class PlayItemCallback extends RemotePlaybackClient.ItemActionCallback {

    final VlcPlaybackController provider;

    PlayItemCallback(VlcPlaybackController provider) {
        this.provider = provider;
    }

    @Override
    public void onResult(Bundle data, String sessionId, MediaSessionStatus sessionStatus, String itemId, MediaItemStatus itemStatus) {
        // The status is updated before the event is dispatched, so the controller already holds
        // the new item status when listeners run.
        this.provider.updateStatus(sessionId, itemId, itemStatus);
        this.provider.routeHost.reportEvent(2);
    }

    @Override
    public void onError(String error, int code, Bundle data) {
        Log.e("VLC", "play: failed - error:" + code + " - " + error);
        this.provider.routeHost.reportEvent(2);
    }
}
