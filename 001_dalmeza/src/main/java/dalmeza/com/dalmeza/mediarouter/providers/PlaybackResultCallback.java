/*
 * Finishes a load on the VLC route. When the remote accepts the item, it records the returned item
 * id on the MediaItem, seeks to the start position if one was given, and passes the result through
 * the controller's shared item callback. Only then does it notify the waiting holder.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.os.Bundle;
import android.support.v7.media.MediaItemStatus;
import android.support.v7.media.MediaSessionStatus;
import android.support.v7.media.RemotePlaybackClient;

class PlaybackResultCallback extends RemotePlaybackClient.ItemActionCallback {
    final MediaItem item;

    final VlcPlaybackController provider;

    final ListenerHolder pendingResult;

    final long position;

    PlaybackResultCallback(VlcPlaybackController provider, MediaItem item, long position, ListenerHolder pendingResult) {
        this.provider = provider;
        this.item = item;
        this.position = position;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onResult(Bundle data, String sessionId, MediaSessionStatus sessionStatus, String itemId, MediaItemStatus itemStatus) {
        super.onResult(data, sessionId, sessionStatus, itemId, itemStatus);
        this.item.setItemId(itemId);

        // A position of 0 skips the seek. The seek goes through the manager, so it reaches
        // whichever provider is current.
        if (this.position != 0) {
            this.provider.routeHost.seekTo(this.position);
        }

        this.provider.itemCallback.onResult(data, sessionId, sessionStatus, itemId, itemStatus);
        // Notified last, after the item id and the seek are in place.
        this.pendingResult.notifyListener();
    }
}
