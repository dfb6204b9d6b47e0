/*
 * Plays the selected queue item on the device itself: an image is shown with a scheduled
 * auto-advance, and audio or video is driven through a StatefulMediaPlayer. For media, load calls
 * createPlayer, which tears down any earlier player through releasePlayer, attaches the long-lived
 * listener objects and resets playerStatus; load then sets the data source and starts a separate
 * playback session that can retry preparation on that player. Position, duration and seeking use
 * that session when it has values and fall back to the player. State changes made here are written
 * to playerStatus, which getPlaybackState reads, and seek, stop and pause report event 4 to the
 * manager.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.media.MediaRouter;
import android.view.SurfaceHolder;

import com.google.android.gms.cast.MediaStatus;

import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.playback.SubtitleTrack;
import dalmeza.com.dalmeza.ui.activities.StatefulMediaPlayer;

import java.io.IOException;

public class LocalPlayerProvider implements PlaybackController {


    /**
     * The owning manager supplies the Context for data sources and image loading, and receives
     * every reportEvent call from this class.
     */
    final MediaRouteManager manager;

    private SurfaceHolder surface;

    /**
     * Set by createPlayer and cleared by releasePlayer, so it is null before the first media load
     * and after release or an image load.
     */
    StatefulMediaPlayer player;

    private ImageLoader imageLoader;

    /**
     * Cached status whose player state is what getPlaybackState returns; when it is null the state
     * reads as UNKNOWN.
     */
    com.google.android.gms.cast.MediaStatus playerStatus;

    /**
     * Created for each non-image load. When present, its position and duration take precedence
     * over the player's, and seek hands off to it unless it reports isDevice.
     */
    private dalmeza.com.dalmeza.playback.PlaybackController playbackSession;

    MediaItem currentItem;
    private Handler handler;
    /**
     * These listener objects are built once and attached again to each new player in createPlayer,
     * so they outlive any single player.
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new CompletionHandler(this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorHandler(this);
    private MediaPlayer.OnInfoListener infoListener = new InfoHandler(this);
    private MediaPlayer.OnSeekCompleteListener seekListener = new SeekCompleteHandler(this);
    private MediaPlayer.OnVideoSizeChangedListener sizeListener = new VideoSizeHandler(this);

    /**
     * The Handler binds to the constructing thread's looper; the image auto-advance task runs
     * there, and stop() clears it.
     */
    public LocalPlayerProvider(MediaRouteManager manager) {
        this.manager = manager;
        handler = new Handler();
    }

    @Override
    public void connect(MediaRouter.RouteInfo info) {
    }

    /**
     * Session, status and item are cleared first, so the getters fall back to their defaults. The
     * player is stopped only if it is active, then reset and released to free its native
     * resources. A repeated call does nothing more.
     */
    private void releasePlayer() {
        playbackSession = null;
        playerStatus = null;
        currentItem = null;
        if (player != null) {
            if (player.isActive()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public void setSurface(SurfaceHolder surface) {
        this.surface = surface;
    }

    @Override
    public void setSubtitleTrack(SubtitleTrack track) {

    }

    /**
     * The session's duration is used first; a negative value, including the -1 used when there is
     * no session, falls back to the player, or to 0 without a player. Example: session returns -1
     * and the player 120000, so 120000.
     */
    final long getPlaybackDuration() {
        long dur = -1;
        if (playbackSession != null) {
            dur = playbackSession.getDuration();
        }
        if (dur < 0) {
            if (player != null) {
                dur = player.getDuration();
            } else {
                dur = 0;
            }
        }
        return dur;
    }

    @Override
    public ListenerHolder load(MediaItem mediaItem, long position) {
        ListenerHolder holder = new ListenerHolder();
        if (mediaItem.isImage()) {

            // Images release any running player, notify the holder on a new thread, and schedule
            // AutoAdvanceTask after 10000 ms; stop() cancels that task.
            releasePlayer();
            new Thread(new CallbackRunner(this, holder)).start();

            handler.postDelayed(new AutoAdvanceTask(this, mediaItem), 10000);

        } else {

            // The resolved info is used only for the content URI; the session below is built from
            // the item's unresolved MediaInfo.
            com.google.android.gms.cast.MediaInfo mediaInfo = MediaUtils.withResolvedUrl(mediaItem.getMediaInfo());

            createPlayer();
            // Set after createPlayer, because createPlayer's releasePlayer clears currentItem.
            currentItem = mediaItem;
            Uri uri = Uri.parse(mediaInfo.getContentId());
            try {
                // The status starts as BUFFERING at position 0. The requested start position and
                // the holder go to PreparedHandler.
                playerStatus = MediaUtils.buildStatusMessage("1", 0, 0, MediaStatus.PLAYER_STATE_BUFFERING);
                player.setDataSource(manager.getContext(), uri);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(new PreparedHandler(this, position, holder));

                // The display is changed only when a surface was set. Audio items detach it and
                // let the screen sleep.
                if (null != this.surface) {
                    if (mediaItem.isVideo()) {
                        player.setDisplay(surface);
                        player.setScreenOnWhilePlaying(true);
                    } else {
                        player.setDisplay(null);
                        player.setScreenOnWhilePlaying(false);
                    }
                }

                playbackSession = new dalmeza.com.dalmeza.playback.PlaybackController(mediaItem.getMediaInfo());
                // RetryPrepareTask is given this exact player instance, so it must be created
                // after createPlayer.
                playbackSession.setListener(new RetryPrepareTask(this, player));
                playbackSession.load();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return holder;
    }

    /**
     * Only one player exists at a time because the old one is released first. The image loader is
     * refreshed, and the status starts as UNKNOWN.
     */
    public void createPlayer() {
        releasePlayer();
        player = new StatefulMediaPlayer();
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setOnSeekCompleteListener(seekListener);
        player.setOnVideoSizeChangedListener(sizeListener);

        imageLoader = ImageLoader.getInstance(manager.getContext(), null);

        playerStatus = MediaUtils.buildStatusMessage("1", 0, 0, MediaStatus.PLAYER_STATE_UNKNOWN);
    }

    @Override
    public void seek(long pos) {
        // A local seek happens with no session or when the session reports isDevice. Otherwise the
        // seek is passed to the session alone. The int cast keeps positions up to
        // Integer.MAX_VALUE milliseconds.
        if (playbackSession == null || playbackSession.isDevice()) {
            if (player != null) {
                if (player.isPlayable()) {
                    player.seekTo((int) pos);
                }
                if (playerStatus != null) {
                    // The status is rebuilt only if one exists. It records the player's current
                    // position as BUFFERING.
                    playerStatus = MediaUtils.buildStatusMessage("1", player.getCurrentPosition(), 0, MediaStatus.PLAYER_STATE_BUFFERING);
                }
                // Reports event 4 whether or not the seek ran.
                manager.reportEvent(4);

            }
        } else {
            playbackSession.seek(pos);
        }
    }

    @Override
    public void setAspectRatio(String aspectRatio) {

    }

    @Override
    public void release() {
        // Clearing the surface keeps a later load from attaching a display that has gone away.
        // disconnect goes through the same path.
        surface = null;
        releasePlayer();
    }

    @Override
    public void disconnect() {
        release();
    }

    @Override
    public String toggleFullscreen() {
        if (playbackSession != null) {
            playbackSession.toggleFullscreen();
        }
        // The same label is returned whether or not a session exists.
        return "FULL SCREEN";
    }

    @Override
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public void resume() {
        // Resuming works only through the session, so after an image load or a release it does
        // nothing. StartPlaybackCallback replaces the RetryPrepareTask listener set in load.
        if (playbackSession != null) {
            playbackSession.setListener(new StartPlaybackCallback(this));
            playbackSession.resume();
        }
    }

    @Override
    public int getPlaybackState() {
        return playerStatus != null ? playerStatus.getPlayerState() : MediaStatus.PLAYER_STATE_UNKNOWN;
    }

    @Override
    public long getPosition() {
        long pos = 0;
        // The session position is used only when it is non-negative; otherwise the player's
        // position is used, and 0 when there is no player.
        if (playbackSession != null && playbackSession.getPosition() >= 0) {
            pos = playbackSession.getPosition();
        } else if (player != null) {
            pos = player.getCurrentPosition();
        }
        return pos;
    }

    @Override
    public void stop() {
        // Removes every pending post on this handler, including image auto-advance tasks.
        handler.removeCallbacksAndMessages(null);
        if (playbackSession != null) {
            playbackSession.stop();
        }
        if (player != null) {
            if (player.isActive()) {
                player.stop();
            }
            // The status becomes IDLE only if one existed. The event is reported only when a
            // player exists, so stopping after an image load reports nothing.
            if (playerStatus != null) {
                playerStatus = MediaUtils.buildStatusMessage("1", 0, 0, MediaStatus.PLAYER_STATE_IDLE);
            }
            manager.reportEvent(4);
        }
    }

    @Override
    public void pause() {
        if (playbackSession != null) {
            playbackSession.pause();
        }
        if (player != null) {
            // The player is paused only when canPause allows it. The session is asked to pause
            // regardless.
            if (player.canPause()) {
                player.pause();
            }
        }
        if (playerStatus != null) {
            // Records PAUSED at the player's current position.
            playerStatus = MediaUtils.buildStatusMessage("1", player.getCurrentPosition(), 0, MediaStatus.PLAYER_STATE_PAUSED);
        }
        manager.reportEvent(4);
    }

    @Override
    public ImageLoader getImageLoader() {
        // Null until createPlayer has run; MediaRouteManager.getImageLoader then uses its default
        // loader.
        return imageLoader;
    }


}
