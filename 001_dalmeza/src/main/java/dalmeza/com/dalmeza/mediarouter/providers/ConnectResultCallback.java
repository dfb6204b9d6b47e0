package dalmeza.com.dalmeza.mediarouter.providers;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Finishes a connect load by syncing the playlist item, scheduling image advance and notifying the
 * waiting listener.
 */
class ConnectResultCallback implements ResultCallback {

    final ConnectTask connectTask;

    ConnectResultCallback(ConnectTask connectTask) {
        this.connectTask = connectTask;
    }

    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
        if(result.getStatus().isSuccess()) {
            // On success, the item takes the remote value when it differs from its own, and the
            // current playlist row is redrawn.
            if (this.connectTask.provider.remoteMedia.getMediaInfo().getStreamDuration() != this.connectTask.item.getMediaInfo().getStreamDuration()) {
                this.connectTask.item.updateDuration(this.connectTask.provider.remoteMedia.getMediaInfo().getStreamDuration());
                this.connectTask.provider.provider.getPlaylist().notifyItemChanged(
                        this.connectTask.provider.provider.getPlaylist().getCurrentIndex());
            }
        }
        // Images move on to the next playlist item after a fixed delay
        if (this.connectTask.item.isImage()) {
            this.connectTask.provider.handler.postDelayed(new AdvanceItemTask(this), 10000);
        }
        // Event 2 and the listener notification happen whether or not the load succeeded.
        this.connectTask.provider.provider.reportEvent(2);
        this.connectTask.result.notifyListener();
    }

    @Override
    public void onResult(Result result) {
        // The result is always treated as the Cast media result type.
        onResult((RemoteMediaPlayer.MediaChannelResult) result);
    }
}
