package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

import dalmeza.com.dalmeza.ui.activities.StatefulMediaPlayer;

class ErrorHandler implements MediaPlayer.OnErrorListener {
    final LocalPlayerProvider session;

    ErrorHandler(LocalPlayerProvider session) {
        this.session = session;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        StatefulMediaPlayer mp = (StatefulMediaPlayer) mediaPlayer;
        mp.markError();
        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // OnCompletionListener.
        return false;
    }
}
