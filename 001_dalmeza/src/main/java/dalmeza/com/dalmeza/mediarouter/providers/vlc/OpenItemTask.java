/*
 * Starts playback of an item's URL, with its optional subtitle, on a worker thread and stores the
 * returned status on RemotePlayer. It then links the MediaItem to the playlist id of the entry now
 * current and answers the route callback with both item and session status.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.os.Bundle;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouter;

import dalmeza.com.dalmeza.playback.PlaybackStatus;
import dalmeza.com.dalmeza.playback.VlcRemote;

class OpenItemTask implements Runnable {

    final RemotePlayer player;
    final MediaItem item;
    final String url;
    final MediaRouter.ControlRequestCallback callback;

    OpenItemTask(RemotePlayer player, MediaItem item, String url, MediaRouter.ControlRequestCallback callback) {
        this.player = player;
        this.item = item;
        this.url = url;
        this.callback = callback;
    }

    public void run() {
        // Without a subtitle URI an empty string is sent.
        String subtitleUrl = item.getSubtitleUri() != null ? item.getSubtitleUri().toString() : "";
        // The URL also serves as the title, and versionName is passed along with apiVersion.
        PlaybackStatus status = VlcRemote.playAndLink(player.config.host, player.config.port,
                player.config.password,
                player.config.apiVersion, player.config.versionName, url, subtitleUrl,
                url, 1000);
        if (status != null) {
            // Stored before the failure check, so a reply with no current item still replaces the
            // player's status.
            player.currentStatus = status;
        }
        // No reply, or no current item after the open, is the request's failure.
        if (status == null || status.currentItem == null) {
            if (callback != null) {
                callback.onError("Failed to open " + item.getUri(), null);
            }
            return;
        }
        // Registers the item under its playlist id so MonitorListener and buildSessionStatus can
        // map later status back to it.
        item.setIndex(player.currentStatus.currentItem.getId());
        item.setSubtitleTracks(player.currentStatus.currentItem.getSubtitleTracks());
        if (callback != null) {
            if (item != null) {
                Bundle result = new Bundle();
                result.putString(MediaControlIntent.EXTRA_SESSION_ID, item.getSessionId());
                result.putString(MediaControlIntent.EXTRA_ITEM_ID, item.getItemId());
                result.putBundle(MediaControlIntent.EXTRA_ITEM_STATUS,
                        item.toMediaItemStatus().asBundle());
                // buildSessionStatus reads currentStatus, which this task set above.
                result.putBundle(MediaControlIntent.EXTRA_SESSION_STATUS,
                        player.buildSessionStatus().asBundle());
                callback.onResult(result);
            } else {
                callback.onError("Failed to open " + item.getUri(), null);
            }
        }
    }
}
