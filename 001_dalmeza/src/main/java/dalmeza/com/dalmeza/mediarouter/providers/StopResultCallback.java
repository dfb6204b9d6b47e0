/*
 * Handles the outcome of a stop request on the Cast remote media. The generic onResult narrows the
 * result to MediaChannelResult and passes it to the typed overload, which notifies the provider's
 * manager.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Result callback for a stop request on the remote media.
 */
class StopResultCallback implements ResultCallback {

    final CastPlaybackProvider provider;

    StopResultCallback(CastPlaybackProvider provider) {
        this.provider = provider;
    }

    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
        if (result.getStatus().isSuccess()) {
        }
        // Event 2 is reported on every result, success or failure.
        this.provider.manager.reportEvent(2);
    }

    @Override
    public void onResult(Result result) {
        // A result of any other type throws ClassCastException here.
        onResult((RemoteMediaPlayer.MediaChannelResult) result);
    }

}
