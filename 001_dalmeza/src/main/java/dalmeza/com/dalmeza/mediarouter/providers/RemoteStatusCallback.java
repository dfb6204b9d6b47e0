package dalmeza.com.dalmeza.mediarouter.providers;

import android.os.Bundle;
import android.support.v7.media.MediaItemStatus;
import android.support.v7.media.MediaSessionStatus;
import android.support.v7.media.RemotePlaybackClient;

/**
 * Routes unsolicited remote status into the controller's own item and session callbacks, so they
 * arrive the same way as request results. A session change reports event 3.
 */
class RemoteStatusCallback extends RemotePlaybackClient.StatusCallback {
    final VlcPlaybackController provider;

    RemoteStatusCallback(VlcPlaybackController provider) {
        this.provider = provider;
    }

    @Override
    public void onSessionChanged(String sessionId) {
        provider.routeHost.reportEvent(3);
    }

    @Override
    public void onItemStatusChanged(Bundle data, String sessionId, MediaSessionStatus sessionStatus, String itemId, MediaItemStatus itemStatus) {
        provider.itemCallback.onResult(data, sessionId, sessionStatus, itemId, itemStatus);
    }

    @Override
    public void onSessionStatusChanged(Bundle data, String sessionId, MediaSessionStatus sessionStatus) {
        provider.sessionCallback.onResult(data, sessionId, sessionStatus);
    }
}
