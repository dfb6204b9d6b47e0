/*
 * After a session status result on the VLC route, asks for the current item's status. It prefers
 * the item id the remote reports in its extras over the id stored on the playlist's current item.
 * If neither is available, it clears the controller's cached media info, status and timestamp.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.os.Bundle;
import android.support.v7.media.MediaSessionStatus;
import android.support.v7.media.RemotePlaybackClient;

class SessionStatusCallback extends RemotePlaybackClient.SessionActionCallback {

    final VlcPlaybackController provider;

    SessionStatusCallback(VlcPlaybackController provider) {
        this.provider = provider;
    }

    @Override
    public void onResult(Bundle data, String sessionId, MediaSessionStatus sessionStatus) {
        super.onResult(data, sessionId, sessionStatus);
        // An empty VLC_CURRENT_ITEM_ID counts as missing and falls through to the playlist's item
        // id.
        if (sessionStatus != null && sessionStatus.getExtras().containsKey("VLC_CURRENT_ITEM_ID")
             && !sessionStatus.getExtras().getString("VLC_CURRENT_ITEM_ID").equals("")) {
            this.provider.client.getStatus(sessionStatus.getExtras().getString("VLC_CURRENT_ITEM_ID"), null, this.provider.itemCallback);
        } else if (sessionStatus != null && this.provider.routeHost.getPlaylist().getCurrentItem() != null && this.provider.routeHost.getPlaylist().getCurrentItem().getItemId() != null) {
            this.provider.client.getStatus(this.provider.routeHost.getPlaylist().getCurrentItem().getItemId(), null, this.provider.itemCallback);
        } else {
            // Also reached when sessionStatus is null.
            this.provider.currentMediaInfo = null;
            this.provider.mediaStatus = null;
            this.provider.lastStatusTime = 0;
        }
        // Always reports event 4 after a result; onError reports 5 instead.
        this.provider.routeHost.reportEvent(4);
    }

    @Override
    public void onError(String error, int code, Bundle data) {
        super.onError(error, code, data);
        this.provider.routeHost.reportEvent(5);
    }
}
