/*
 * Each overridden call records the new state only after super returns, so a call that throws keeps
 * the old state. Transitions that MediaPlayer reports through listeners come in through the mark
 * methods.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * A MediaPlayer that keeps track of its own state, so callers can ask which calls are allowed
 * now. The listeners report prepared, completed and error through the mark methods.
 */
public class StatefulMediaPlayer extends MediaPlayer {
    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARED = 2;
    private static final int STARTED = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;
    private static final int COMPLETED = 6;
    private static final int ERROR = 7;
    private static final int END = 8;

    /**
     * A new MediaPlayer is idle, so tracking starts here.
     */
    private int state = IDLE;

    public void markPrepared() {
        state = PREPARED;
    }

    public void markCompleted() {
        state = COMPLETED;
    }

    public void markError() {
        state = ERROR;
    }

    /**
     * True where stop() is allowed.
     */
    public boolean isActive() {
        // COMPLETED counts as active because a finished player can still be stopped, sought or
        // started again.
        return state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED;
    }

    /**
     * True where prepareAsync() is allowed: a source is set or playback was stopped.
     */
    public boolean canPrepare() {
        return state == INITIALIZED || state == STOPPED;
    }

    /**
     * True where seekTo() is allowed.
     */
    public boolean isPlayable() {
        return isActive();
    }

    /**
     * True where start() is allowed.
     */
    public boolean isReady() {
        return isActive();
    }

    /**
     * True where pause() is allowed.
     */
    public boolean canPause() {
        // PAUSED is included because pausing an already paused player is allowed.
        return state == STARTED || state == PAUSED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        super.setDataSource(context, uri);
        // Only this overload moves the state to INITIALIZED; other setDataSource overloads leave
        // it unchanged.
        state = INITIALIZED;
    }

    @Override
    public void start() {
        super.start();
        state = STARTED;
    }

    @Override
    public void pause() {
        super.pause();
        state = PAUSED;
    }

    @Override
    public void stop() {
        super.stop();
        state = STOPPED;
    }

    @Override
    public void reset() {
        super.reset();
        // reset works from any state, ERROR included, so it is the way back to IDLE after an
        // error.
        state = IDLE;
    }

    @Override
    public void release() {
        super.release();
        // No method moves the state away from END.
        state = END;
    }
}
