/*
 * Appends a media URL to the remote player's playlist on a worker thread, records the playlist id
 * the player returns on the MediaItem, and reports the outcome to the optional route callback.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.os.Bundle;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouter;

import dalmeza.com.dalmeza.playback.PlaylistEntry;
import dalmeza.com.dalmeza.playback.VlcRemote;

class LoadItemTask implements Runnable {

    final RemotePlayer player;
    final String url;
    final MediaItem item;
    final MediaRouter.ControlRequestCallback callback;

    LoadItemTask(RemotePlayer player, String url, MediaItem item, MediaRouter.ControlRequestCallback callback) {
        this.player = player;
        this.url = url;
        this.item = item;
        this.callback = callback;
    }

    public void run() {
        // The URL is passed both as the media and as its title. A null result is the only failure
        // signal, and the callback reports it as an error.
        PlaylistEntry result = VlcRemote.enqueueMedia(player.config.host, player.config.port,
                player.config.password,
                player.config.apiVersion, url, url, 1000);
        // setIndex also registers the item in MediaItem.itemsByIndex, which MonitorListener and
        // buildSessionStatus use to map playlist ids from status back to items.
        if (result != null) item.setIndex(result.getId());
        if (callback != null) {
            if (result != null) {
                Bundle bundle = new Bundle();
                bundle.putString(MediaControlIntent.EXTRA_SESSION_ID, item.getSessionId());
                bundle.putString(MediaControlIntent.EXTRA_ITEM_ID, item.getItemId());
                bundle.putBundle(MediaControlIntent.EXTRA_ITEM_STATUS,
                        item.toMediaItemStatus().asBundle());
                callback.onResult(bundle);
            } else {
                callback.onError("Failed to open " + item.getUri(), null);
            }
        }
    }
}
