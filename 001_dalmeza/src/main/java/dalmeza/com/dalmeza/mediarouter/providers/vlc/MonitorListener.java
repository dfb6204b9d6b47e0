/*
 * Receives statuses from the poller RemotePlayer installs it on, and from SeekTask, and decides
 * whether the state listener must hear of a change. A new playlist index or state always counts;
 * otherwise a drift of at least one second between elapsed wall-clock time and reported playback
 * time does. It keeps RemotePlayer's last local and remote times, rotates its previous and current
 * statuses, and writes progress into the MediaItems it finds through MediaItem.itemsByIndex.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.os.SystemClock;
import android.support.v7.media.MediaItemStatus;
import android.util.Log;

import dalmeza.com.dalmeza.playback.PlaybackStatus;
import dalmeza.com.dalmeza.playback.PlaylistModel;

class MonitorListener implements PlaybackListener {
    final RemotePlayer player;

    MonitorListener(RemotePlayer player) {
        this.player = player;
    }

    public void onItemsChanged(PlaylistModel items) {
        player.stateListener.onStateChanged();
    }

    public void onPlaybackStatus(PlaybackStatus status) {
        Log.d("VLC", "MONITOR UPDATE: "+
                (player.previousStatus.currentItem != null ? player.previousStatus.currentItem.getName() : null)+
                "("+player.previousStatus.getIndex()+")    "+
                (status.currentItem != null ? status.currentItem.getName() : null)+
                "("+status.getIndex()+")");
        boolean updated = (status.getIndex() != player.previousStatus.getIndex()
                || status.getState() != player.previousStatus.getState());
        // Both times start at -1, so the first status never runs the drift test. While playing, if
        // 3000 ms of local time passed but remote time advanced only 1500, then |3000 - 1500| >=
        // 1000 and the status counts as an update, as after a seek or stall. When not playing, any
        // jump of 1000 or more counts.
        if (!updated && player.lastLocalTime >= 0 && player.lastRemoteTime >= 0) {
            if (status.isPlaying()) {
                long localDelta = SystemClock.elapsedRealtime() - player.lastLocalTime;
                long remoteDelta = status.getTime() - player.lastRemoteTime;
                if (Math.abs(localDelta - remoteDelta) >= 1000) {
                    updated = true;
                }
            } else {
                if (Math.abs(status.getTime() - player.lastRemoteTime) >= 1000) {
                    updated = true;
                }
            }
        }
        player.lastRemoteTime = status.getTime();
        player.lastLocalTime = SystemClock.elapsedRealtime();

        // On a track change the item that was playing is marked finished using the new status's
        // length and time, so clients still receive a final state for it. A negative previous
        // index is skipped.
        if (status.getIndex() != player.previousStatus.getIndex()
                && player.previousStatus.getIndex() >= 0) {
            /* We are switching to a new track. Fake a small update of the previous track */
            MediaItem prev = (MediaItem)MediaItem.itemsByIndex.get(player.previousStatus.getIndex());
            if (prev != null) {
                prev.setContentDuration(status.getLength());
                prev.setContentPosition((long)status.getTime());
                prev.setTimestamp(SystemClock.elapsedRealtime());
                prev.setState(MediaItemStatus.PLAYBACK_STATE_FINISHED);
                if (player.previousStatus.currentItem != null) {
                    prev.setSubtitleTracks(player.previousStatus.currentItem.getSubtitleTracks());
                }
            }
        }
        // previousStatus becomes the status that was current before this call, so the volume check
        // compares the two most recent statuses.
        player.previousStatus = player.currentStatus;
        player.currentStatus = status;
        if (player.previousStatus.getVolume() != player.currentStatus.getVolume()) {
            if (player.stateListener != null) {
                player.stateListener.onVolumeChanged();
            }
        }

        // Without a state listener nothing is pushed, although the times and statuses above are
        // still recorded.
        if (updated && player.stateListener != null) {
            int newIndex = status.getIndex();
            if (newIndex >= 0) {
                MediaItem item = (MediaItem)MediaItem.itemsByIndex.get(newIndex);
                if (item != null) {
                    item.setContentDuration(status.getLength());
                    item.setContentPosition((long)status.getTime());
                    item.setTimestamp(SystemClock.elapsedRealtime());
                    item.setState(RemotePlayer.toItemState(status.getState()));
                    if (status.currentItem != null) {
                        item.setSubtitleTracks(status.currentItem.getSubtitleTracks());
                    }
                }

            }

            player.stateListener.onStateChanged();
        }
    }
}
