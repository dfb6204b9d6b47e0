package dalmeza.com.dalmeza.mediarouter.providers;

import android.os.Bundle;

import dalmeza.com.dalmeza.playback.SubtitleTrack;
import dalmeza.com.dalmeza.playback.VlcRemote;

/**
 * Applies the track's id on the route from the bundle's VLC_ keys. The track must be
 * non-null when run.
 */
class VlcCommandRunnable implements Runnable {

    final Bundle args;
    final SubtitleTrack track;
    final VlcPlaybackController provider;

    VlcCommandRunnable(VlcPlaybackController provider, Bundle args, SubtitleTrack track) {
        this.provider = provider;
        this.args = args;
        this.track = track;
    }

    @Override
    public void run() {
        VlcRemote.setSubtitleTrack(args.getString("VLC_HOST"), args.getString("VLC_PORT"), args.getString("VLC_HTTP_PASSWORD"), this.track.getId());
    }
}
