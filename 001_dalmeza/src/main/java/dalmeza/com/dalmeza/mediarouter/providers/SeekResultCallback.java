/*
 * Handles the outcome of a seek on the provider's Cast remote media. Results arrive through the
 * generic onResult, and the typed overload then notifies the controller's manager. The status
 * check changes nothing, so every seek result leads to the same report.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

class SeekResultCallback implements ResultCallback {
    final CastPlaybackProvider controller;

    SeekResultCallback(CastPlaybackProvider controller) {
        super();
        this.controller = controller;
    }

    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
        if (result.getStatus().isSuccess()) {
        }
        // Event 2 is reported whatever the result status.
        this.controller.manager.reportEvent(2);
    }

    @Override
    public void onResult(Result result) {
        // Narrows the generic result to the typed overload. A different result type throws
        // ClassCastException.
        onResult((RemoteMediaPlayer.MediaChannelResult) result);
    }
}
