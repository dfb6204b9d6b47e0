package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

/**
 * Any size change reports event 13. The new width and height are not read here.
 */
class VideoSizeHandler implements MediaPlayer.OnVideoSizeChangedListener {
    final LocalPlayerProvider provider;

    VideoSizeHandler(LocalPlayerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        this.provider.manager.reportEvent(13);
    }
}
