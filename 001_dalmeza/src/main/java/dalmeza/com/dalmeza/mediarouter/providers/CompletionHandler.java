package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.ui.activities.StatefulMediaPlayer;

class  CompletionHandler implements MediaPlayer.OnCompletionListener {
    final LocalPlayerProvider session;

    CompletionHandler(LocalPlayerProvider session) {
        this.session = session;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ((StatefulMediaPlayer)mediaPlayer).markCompleted();
        // On completion the status is reset to position 0 with flags 0, 1, and state 4 is
        // reported.
        this.session.playerStatus = MediaUtils.buildStatusMessage("1", 0, 0, 1);
        this.session.manager.setPlaybackState(4);
    }
}
