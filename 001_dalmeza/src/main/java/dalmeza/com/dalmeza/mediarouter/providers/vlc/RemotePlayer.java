/*
 * Client-side handle on one remote player. It starts a PlaybackPoller whose statuses flow through
 * MonitorListener into currentStatus, previousStatus and the StateListener. Every command (open,
 * load, seek, pause, resume, volume, stop) runs on a fresh thread through a task class that reads
 * config, so setConfig must come before any command. currentStatus is overwritten both by the
 * monitor and by the open and resume tasks.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaItemStatus;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaSessionStatus;
import android.util.Log;

import dalmeza.com.dalmeza.playback.PlaybackStatus;

public class RemotePlayer {
    private Context context;
    VlcHost config;

    private String sessionKey = "";

    private static final boolean verbose = Log.isLoggable("RemotePlayer", Log.DEBUG);

    StateListener stateListener;

    /**
     * Starts in the cannot-connect state with zeroed fields, so getters and the first monitor
     * comparison have a non-null status.
     */
    PlaybackStatus currentStatus = new PlaybackStatus(PlaybackStatus.STATE_CANNOT_CONNECT, 0,0,0,0,0,"");
    PlaybackStatus previousStatus = currentStatus;

    private int quality = 320;

    private PlaybackPoller poller;

    /**
     * -1 means no sample yet for MonitorListener's drift check.
     */
    long lastLocalTime = -1;
    long lastRemoteTime = -1;

    PlaybackListener monitorListener = new MonitorListener(this);

    public RemotePlayer(Context context) {
        this.context = context;
        poller = new PlaybackPoller();
        poller.setListener(monitorListener);
        poller.start();
    }

    public void stop() {
        if (poller != null) {
            poller.halt();
            poller = null;
        }
    }

    public void seekTo(final int position) {
        new Thread(new SeekTask(this, position)).start();
    }

    public void openItem(final MediaItem item, final MediaRouter.ControlRequestCallback callback) {
        final String url = item.getUri().toString();

        new Thread(new OpenItemTask(this, item, url, callback)).start();
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /**
     * Points the poller at the new host and resumes polling; the poller must still exist, so this
     * cannot follow stop.
     */
    public void setConfig(VlcHost config) {
        this.config = config;
        poller.setConnection(this.config.host, this.config.port, this.config.password);
        poller.unpause();
    }

    public void pauseSession(final String sessionId, final MediaRouter.ControlRequestCallback callback) {
        new Thread(new PauseTask(this, callback, sessionId)).start();
    }

    public PlaybackStatus getCurrentStatus() {
        return currentStatus;
    }

    public void setVolume(final int level) {
        new Thread(new VolumeTask(this, level)).start();
    }

    /**
     * Maps poller states to MediaItemStatus states: 0 becomes FINISHED, playing and paused map
     * across, and every other value becomes ERROR.
     */
    static int toItemState(int playbackState) {
        switch (playbackState) {
        case 0:
            return MediaItemStatus.PLAYBACK_STATE_FINISHED;

        case PlaybackStatus.STATE_PLAYING:
            return MediaItemStatus.PLAYBACK_STATE_PLAYING;

        case PlaybackStatus.STATE_PAUSED:
            return MediaItemStatus.PLAYBACK_STATE_PAUSED;

        default:
            return MediaItemStatus.PLAYBACK_STATE_ERROR;
        }
    }

    public void loadItem(final MediaItem item, final MediaRouter.ControlRequestCallback callback) {
        final String url = item.getUri().toString();

        new Thread(new LoadItemTask(this, url, item, callback)).start();
    }

    public void resumeSession(final String sessionId, final MediaRouter.ControlRequestCallback callback) {
        new Thread(new ResumeTask(this, callback, sessionId)).start();
    }

    public void disconnect() {
        new Thread(new StopSessionTask(this)).start();
    }

    public MediaSessionStatus buildSessionStatus() {
        Bundle extras = new Bundle();

        // Reports the MediaItem id of the playlist entry now playing, found through itemsByIndex,
        // or an empty string when there is no current item.
        extras.putString("VLC_CURRENT_ITEM_ID",
                getCurrentStatus().currentItem != null ? ((MediaItem)MediaItem.itemsByIndex.get(getCurrentStatus().currentItem.getId())).getItemId() : "");

        // Always reports an active session; only the paused flag follows the player.
        return new MediaSessionStatus.Builder(MediaSessionStatus.SESSION_STATE_ACTIVE)
                .setQueuePaused(getCurrentStatus().isPaused())

                .setExtras(extras)
                .build();
    }

    public int getVolume() {
        return currentStatus != null ? currentStatus.getVolume() : 0;
    }
}
