/*
 * Buffering-progress listener for a local MediaPlayer. Percent updates are received and ignored,
 * so buffering never changes provider state.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final LocalPlayerProvider provider;

    BufferingListener(LocalPlayerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }
}
