/*
 * Seeks the remote player on a worker thread and passes the reply straight to the monitor, so
 * listeners hear of the jump at once.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import dalmeza.com.dalmeza.playback.PlaybackStatus;
import dalmeza.com.dalmeza.playback.VlcRemote;

class SeekTask implements Runnable {

    final RemotePlayer player;
    final int position;

    SeekTask(RemotePlayer player, int position) {
        this.player = player;
        this.position = position;
    }

    public void run() {
        PlaybackStatus status = VlcRemote.seek(player.config.host, player.config.port,
                player.config.password, ""+(position / 1000), 1000);
        if (player.currentStatus != null && status != null) {
            // Copied over so the monitor still sees the current entry's name and subtitle tracks.
            status.currentItem = player.currentStatus.currentItem;
        }
         player.monitorListener.onPlaybackStatus(status);
    }
}
