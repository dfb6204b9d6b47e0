/*
 * Toggles VLC fullscreen with connection values that are read from the bundle only when the task
 * runs.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.os.Bundle;

import dalmeza.com.dalmeza.playback.VlcRemote;

/**
 * When run, passes the route bundle's VLC_HOST, VLC_PORT and VLC_HTTP_PASSWORD to
 * VlcRemote.toggleFullscreen.
 */
class VlcFullscreenRunnable implements Runnable {

    final Bundle args;
    final VlcPlaybackController provider;

    VlcFullscreenRunnable(VlcPlaybackController provider, Bundle args) {
        this.provider = provider;
        this.args = args;
    }

    @Override
    public void run() {
        // A key missing from the bundle reaches VlcRemote as null, because Bundle.getString
        // returns null for absent keys.
        VlcRemote.toggleFullscreen(args.getString("VLC_HOST"), args.getString("VLC_PORT"), args.getString("VLC_HTTP_PASSWORD"));
    }
}
