/*
 * Sends togglePause to the remote player from a worker thread and answers the callback with a
 * session status built from the reply.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.os.Bundle;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouter;

import dalmeza.com.dalmeza.playback.VlcRemote;

class ResumeTask implements Runnable {

    final RemotePlayer player;
    final MediaRouter.ControlRequestCallback callback;
    final String sessionId;

    ResumeTask(RemotePlayer player, MediaRouter.ControlRequestCallback callback, String sessionId) {
        this.player = player;
        this.callback = callback;
        this.sessionId = sessionId;
    }

    public void run() {
        // The reply replaces currentStatus unconditionally, so a null reply leaves it null until
        // the monitor stores the next status; getVolume then returns 0. The same null is what the
        // callback reports as failure.
        player.currentStatus = VlcRemote.togglePause(player.config.host, player.config.port,
                player.config.password);
        if (callback != null) {
            if (player.currentStatus != null) {
                Bundle result = new Bundle();
                result.putString(MediaControlIntent.EXTRA_SESSION_ID,
                        sessionId);
                result.putBundle(MediaControlIntent.EXTRA_SESSION_STATUS,
                        player.buildSessionStatus().asBundle());
                callback.onResult(result);
            } else {
                callback.onError("Failed to resume ", null);
            }
        }
    }
}
