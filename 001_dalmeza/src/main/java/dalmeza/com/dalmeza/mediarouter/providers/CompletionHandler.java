/*
 * Handles the end of local playback. It marks the StatefulMediaPlayer as completed, so the
 * listener must be registered only on StatefulMediaPlayer instances; any other player makes the
 * cast throw ClassCastException. The provider's status is then reset.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

import com.google.android.gms.cast.MediaStatus;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.ui.activities.StatefulMediaPlayer;

class  CompletionHandler implements MediaPlayer.OnCompletionListener {
    final LocalPlayerProvider provider;

    CompletionHandler(LocalPlayerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ((StatefulMediaPlayer)mediaPlayer).markCompleted();
        // On completion the status is reset to position 0, rate 0 and idle, and event 4 is
        // reported.
        this.provider.playerStatus = MediaUtils.buildStatusMessage("1", 0, 0, MediaStatus.PLAYER_STATE_IDLE);
        this.provider.manager.reportEvent(4);
    }
}
