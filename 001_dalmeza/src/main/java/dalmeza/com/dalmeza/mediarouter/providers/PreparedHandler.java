package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.ui.activities.StatefulMediaPlayer;

class PreparedHandler implements MediaPlayer.OnPreparedListener {
    final ListenerHolder callbacks;
    final LocalPlayerProvider session;
    final long position;

    PreparedHandler(LocalPlayerProvider session, long position, ListenerHolder callbacks) {
        this.session = session;
        this.position = position;
        this.callbacks = callbacks;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        ((StatefulMediaPlayer)mediaPlayer).markPrepared();
        // A start position of 0 skips the seek.
        if (this.position != 0) {
            this.session.seek(this.position);
        }
        // The seek is issued before start so playback begins at the requested position. Start
        // happens only when isReady.
        if (session.player.isReady())
            this.session.player.start();
        if (this.session.playerStatus != null) {
            this.session.playerStatus = MediaUtils.buildStatusMessage("1", this.session.player.getCurrentPosition(), 1, 2);
        }
        if (this.session.currentItem != null) {
            this.session.currentItem.updatePosition(this.session.getPlaybackDuration());
        }
        // State 4 is reported before the load callbacks are notified.
        this.session.manager.setPlaybackState(4);
        this.callbacks.notifyListener();
    }
}
