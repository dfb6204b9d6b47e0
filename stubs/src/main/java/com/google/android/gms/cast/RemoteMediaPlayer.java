package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the remote media player of a Chromecast. It decodes nothing: it keeps the loaded
 * MediaInfo and a player state that its requests change (load: playing, or paused without
 * autoplay; pause; play; stop: idle; seek), with a position that grows with time while playing,
 * and tells its listeners of each change on the main thread. A request on a client that is not
 * connected, or with no media to act on, fails.
 * Written from the app's callers only.
 */
public class RemoteMediaPlayer {

    private static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnStatusUpdatedListener statusListener;
    private OnMetadataUpdatedListener metadataListener;
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    /** The position at positionTime (SystemClock.elapsedRealtime()). */
    private long position;
    private long positionTime;

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        statusListener = listener;
    }

    public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        metadataListener = listener;
    }

    /** The position in milliseconds now, at most the duration when that is known. */
    public long getApproximateStreamPosition() {
        long now = position;
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            now += SystemClock.elapsedRealtime() - positionTime;
            if (mediaInfo.getStreamDuration() > 0 && now > mediaInfo.getStreamDuration()) {
                now = mediaInfo.getStreamDuration();
            }
        }
        return now;
    }

    /** The status now, or null before a load. */
    public MediaStatus getMediaStatus() {
        if (mediaInfo == null) {
            return null;
        }
        return new MediaStatus(playerState, getApproximateStreamPosition(), playerState == MediaStatus.PLAYER_STATE_PLAYING ? 1 : 0);
    }

    /** The loaded media, or null. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** The namespace of the media channel. */
    public String getNamespace() {
        return NAMESPACE;
    }

    /** Loads media from its start, playing it when autoplay is set. */
    public PendingResult load(GoogleApiClient client, MediaInfo info, boolean autoplay) {
        if (client == null || !client.isConnected()) {
            return result(false);
        }
        // The state changes here at once, before the returned result is delivered; in Play
        // services the status comes later, from the receiver's reply on the media channel.
        mediaInfo = info;
        change(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (metadataListener != null) {
                    metadataListener.onMetadataUpdated();
                }
            }
        });
        return result(true);
    }

    /** Seeks to a position in milliseconds, within the media. */
    public PendingResult seek(GoogleApiClient client, long to) {
        if (!active(client)) {
            return result(false);
        }
        if (mediaInfo.getStreamDuration() > 0 && to > mediaInfo.getStreamDuration()) {
            to = mediaInfo.getStreamDuration();
        }
        change(playerState, Math.max(0, to));
        return result(true);
    }

    /** Pauses. */
    public PendingResult pause(GoogleApiClient client) {
        if (!active(client)) {
            return result(false);
        }
        change(MediaStatus.PLAYER_STATE_PAUSED, getApproximateStreamPosition());
        return result(true);
    }

    /** Stops: the player becomes idle. */
    public PendingResult stop(GoogleApiClient client) {
        if (!active(client)) {
            return result(false);
        }
        change(MediaStatus.PLAYER_STATE_IDLE, 0);
        return result(true);
    }

    /** Plays on from the position. */
    public PendingResult play(GoogleApiClient client) {
        if (!active(client)) {
            return result(false);
        }
        change(MediaStatus.PLAYER_STATE_PLAYING, getApproximateStreamPosition());
        return result(true);
    }

    private boolean active(GoogleApiClient client) {
        return client != null && client.isConnected() && mediaInfo != null
                && playerState != MediaStatus.PLAYER_STATE_IDLE;
    }

    private void change(int state, long at) {
        playerState = state;
        position = at;
        positionTime = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onStatusUpdated();
                }
            }
        });
    }

    private static PendingResult result(boolean success) {
        return new PendingResult(new MediaChannelResult(new Status(success)));
    }

    /**
     * Stand-in for the listener of the remote media player's status (getMediaStatus()).
     * Written from the app's callers only.
     */
    public interface OnStatusUpdatedListener {

        void onStatusUpdated();
    }

    /**
     * Stand-in for the listener of the remote media player's loaded media (getMediaInfo()).
     * Written from the app's callers only.
     */
    public interface OnMetadataUpdatedListener {

        void onMetadataUpdated();
    }

    /**
     * Stand-in for the result of a request to the remote media player.
     * Written from the app's callers only.
     */
    public static class MediaChannelResult implements Result {

        private final Status status;

        MediaChannelResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}
