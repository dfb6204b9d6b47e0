package dalmeza.com.dalmeza.mediarouter.providers;

import android.os.Bundle;

import dalmeza.com.dalmeza.playback.SubtitleTrack;
import dalmeza.com.dalmeza.playback.VlcRemote;

/**
 * Applies the request's track id on the route from the bundle's VLC_ keys. The request must be
 * non-null when run.
 */
class VlcCommandRunnable implements Runnable {

    final Bundle args;
    final SubtitleTrack request;
    final VlcPlaybackController provider;

    VlcCommandRunnable(VlcPlaybackController provider, Bundle args, SubtitleTrack request) {
        this.provider = provider;
        this.args = args;
        this.request = request;
    }

    @Override
    public void run() {
        VlcRemote.setSubtitleTrack(args.getString("VLC_HOST"), args.getString("VLC_PORT"), args.getString("VLC_HTTP_PASSWORD"), this.request.getId());
    }
}
