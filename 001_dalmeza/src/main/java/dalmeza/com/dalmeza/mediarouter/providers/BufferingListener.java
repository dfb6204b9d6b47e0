package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

/**
 * Buffering percentage updates are received but not acted on.
 */
class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final LocalPlayerProvider session;

    BufferingListener(LocalPlayerProvider session) {
        this.session = session;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }
}
