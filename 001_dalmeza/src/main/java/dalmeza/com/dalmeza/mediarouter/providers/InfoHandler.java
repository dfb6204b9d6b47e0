/*
 * Info listener that ignores every info code. Returning false tells the player the event was not
 * handled.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

class InfoHandler implements MediaPlayer.OnInfoListener {
    final LocalPlayerProvider provider;

    InfoHandler(LocalPlayerProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }
}
