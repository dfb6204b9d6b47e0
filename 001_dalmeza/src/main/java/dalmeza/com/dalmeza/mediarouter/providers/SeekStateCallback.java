package dalmeza.com.dalmeza.mediarouter.providers;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Result callback for a seek request on the remote media.
 */
class SeekStateCallback implements ResultCallback {

    final CastPlaybackProvider provider;

    SeekStateCallback(CastPlaybackProvider provider) {
        this.provider = provider;
    }

    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
        if(result.getStatus().isSuccess()) {
        }
        // Playback state 2 is set on every result, success or failure.
        this.provider.provider.setPlaybackState(2);
    }

    @Override
    public void onResult(Result result) {
        onResult((RemoteMediaPlayer.MediaChannelResult) result);
    }

}
