/*
 * When run, sends an aspect ratio choice to VLC, reading VLC_HOST, VLC_PORT and VLC_HTTP_PASSWORD
 * from the route bundle. Each run makes exactly one VlcRemote call.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.os.Bundle;

import dalmeza.com.dalmeza.playback.VlcRemote;

class VlcAspectRatioRunnable implements Runnable {

    final String aspectRatio;
    /**
     * The bundle is kept by reference, so its values are read when run executes, not when the
     * runnable is built.
     */
    final Bundle args;

    final VlcPlaybackController provider;

    VlcAspectRatioRunnable(VlcPlaybackController provider, String aspectRatio, Bundle args) {
        this.provider = provider;
        this.aspectRatio = aspectRatio;
        this.args = args;
    }

    @Override
    public void run() {
        // "FULL SCREEN" is the same label LocalPlayerProvider.toggleFullscreen returns. Any other
        // value is sent unchanged as the aspect ratio.
        if ("FULL SCREEN".equals(aspectRatio)) {
            VlcRemote.toggleFullscreen(args.getString("VLC_HOST"), args.getString("VLC_PORT"), args.getString("VLC_HTTP_PASSWORD"));
        } else {
            VlcRemote.setAspectRatio(args.getString("VLC_HOST"), args.getString("VLC_PORT"), args.getString("VLC_HTTP_PASSWORD"), aspectRatio);
        }
    }
}
