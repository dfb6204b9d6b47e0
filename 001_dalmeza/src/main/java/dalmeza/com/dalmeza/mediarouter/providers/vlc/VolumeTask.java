/*
 * Sends the requested volume level to the configured host on a worker thread; the reply is not
 * read and currentStatus is left unchanged.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import dalmeza.com.dalmeza.playback.VlcRemote;

class VolumeTask implements Runnable {

    final RemotePlayer player;
    final int level;

    VolumeTask(RemotePlayer player, int level) {
        this.player = player;
        this.level = level;
    }

    public void run() {
        VlcRemote.setVolume(player.config.host, player.config.port,
                player.config.password, level);
    }
}
