package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the status of a media player, in the cast form the app builds from its own players'
 * states and the stand-in Chromecast's RemoteMediaPlayer reports.
 * Written from the app's callers only: a status message holds "playerState" (IDLE, PLAYING,
 * PAUSED, BUFFERING, else unknown), "currentTime" in seconds and "playbackRate".
 */
public class MediaStatus {

    /**
     * Only the state, position and rate are kept; the Play services MediaStatus also reports an
     * idle reason, the stream volume and the media info.
     */
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    private final int playerState;
    private final long position;
    private final double playbackRate;

    public MediaStatus(JSONObject json) throws JSONException {
        String state = json.getString("playerState");
        if ("IDLE".equals(state)) {
            playerState = PLAYER_STATE_IDLE;
        } else if ("PLAYING".equals(state)) {
            playerState = PLAYER_STATE_PLAYING;
        } else if ("PAUSED".equals(state)) {
            playerState = PLAYER_STATE_PAUSED;
        } else if ("BUFFERING".equals(state)) {
            playerState = PLAYER_STATE_BUFFERING;
        } else {
            playerState = PLAYER_STATE_UNKNOWN;
        }
        position = Math.round(1000 * json.optDouble("currentTime", 0));
        playbackRate = json.optDouble("playbackRate", 0);
    }

    MediaStatus(int playerState, long position, double playbackRate) {
        this.playerState = playerState;
        this.position = position;
        this.playbackRate = playbackRate;
    }

    /** The player state: 1 idle, 2 playing, 3 paused, 4 buffering, 0 unknown. */
    public int getPlayerState() {
        return playerState;
    }

    /** The playback rate: 1 while playing. */
    public double getPlaybackRate() {
        return playbackRate;
    }

    /** The position in milliseconds when the status was taken. */
    public long getStreamPosition() {
        return position;
    }
}
