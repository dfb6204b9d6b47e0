/*
 * Sends a stop command to the configured host on a worker thread; RemotePlayer.disconnect starts
 * it and nothing reads the reply.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import dalmeza.com.dalmeza.playback.VlcRemote;

class StopSessionTask implements Runnable {

    final RemotePlayer player;

    StopSessionTask(RemotePlayer player) {
        this.player = player;
    }

    public void run() {
        VlcRemote.stop(player.config.host, player.config.port,
                player.config.password);

    }
}
