/*
 * Runs when a local MediaPlayer finishes preparing. It marks the StatefulMediaPlayer prepared,
 * seeks to the requested start, starts playback if the player reports ready, refreshes status and
 * duration, then reports and completes the load's ListenerHolder.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

import com.google.android.gms.cast.MediaStatus;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.ui.activities.StatefulMediaPlayer;

class PreparedHandler implements MediaPlayer.OnPreparedListener {
    final ListenerHolder callbacks;
    final LocalPlayerProvider provider;
    final long position;

    PreparedHandler(LocalPlayerProvider provider, long position, ListenerHolder callbacks) {
        this.provider = provider;
        this.position = position;
        this.callbacks = callbacks;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        ((StatefulMediaPlayer)mediaPlayer).markPrepared();
        // A start position of 0 skips the seek, so a fresh load plays from the beginning.
        if (this.position != 0) {
            this.provider.seek(this.position);
        }
        if (provider.player.isReady())
            this.provider.player.start();
        // A null status stays null; only an existing status is replaced with a playing status at
        // the current position.
        if (this.provider.playerStatus != null) {
            this.provider.playerStatus = MediaUtils.buildStatusMessage("1", this.provider.player.getCurrentPosition(), 1, MediaStatus.PLAYER_STATE_PLAYING);
        }
        // The item notifies its listener only if the duration actually changed.
        if (this.provider.currentItem != null) {
            this.provider.currentItem.updateDuration(this.provider.getPlaybackDuration());
        }
        // Event 4 is reported before the load callbacks are notified.
        this.provider.manager.reportEvent(4);
        this.callbacks.notifyListener();
    }
}
