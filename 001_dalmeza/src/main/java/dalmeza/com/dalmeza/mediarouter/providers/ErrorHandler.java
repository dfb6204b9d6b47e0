/*
 * Marks the StatefulMediaPlayer as errored and returns false. By the MediaPlayer contract, a false
 * return makes the player also call its completion listener.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

import dalmeza.com.dalmeza.ui.activities.StatefulMediaPlayer;

class ErrorHandler implements MediaPlayer.OnErrorListener {
    final LocalPlayerProvider provider;

    ErrorHandler(LocalPlayerProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        ((StatefulMediaPlayer) mediaPlayer).markError();
        return false;
    }
}
