/*
 * Common contract for playback backends. The document implements it in CastPlaybackProvider, and
 * RouteSelectionCallback calls connect on the manager's provider. load returns a ListenerHolder
 * that the caller fills with a listener, which is notified once loading completes.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.support.v7.media.MediaRouter;
import android.view.SurfaceHolder;

import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.playback.SubtitleTrack;

public interface PlaybackController {
    ListenerHolder load(MediaItem item, long position);
    void seek(long position);
    void connect(MediaRouter.RouteInfo route);
    void setAspectRatio(String aspectRatio);
    void setSurface(SurfaceHolder surface);
    void setSubtitleTrack(SubtitleTrack subtitleTrack);
    void release();
    void disconnect();
    void resume();
    int getPlaybackState();
    long getPosition();
    void stop();
    void pause();
    ImageLoader getImageLoader();
    int getVideoWidth();
    int getVideoHeight();
    public String toggleFullscreen();
}
