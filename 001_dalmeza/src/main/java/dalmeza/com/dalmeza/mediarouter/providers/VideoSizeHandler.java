package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

/**
 * Any size change reports state 13. The new width and height are not read here.
 */
class VideoSizeHandler implements MediaPlayer.OnVideoSizeChangedListener {
    final LocalPlayerProvider session;

    VideoSizeHandler(LocalPlayerProvider session) {
        this.session = session;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
        this.session.manager.setPlaybackState(13);
    }
}
