package dalmeza.com.dalmeza.mediarouter.providers;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Finishes a load by syncing the playlist item, scheduling image advance and notifying the
 * waiting listener.
 */
class LoadResultCallback implements ResultCallback {

    final RemoteLoadListener loadListener;

    LoadResultCallback(RemoteLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
        if(result.getStatus().isSuccess()) {
            // On success, the item takes the remote value when it differs from its own, and the
            // current playlist row is redrawn.
            if (this.loadListener.provider.remoteMedia.getMediaInfo().getStreamDuration() != this.loadListener.item.getMediaInfo().getStreamDuration()) {
                this.loadListener.item.updateDuration(this.loadListener.provider.remoteMedia.getMediaInfo().getStreamDuration());
                this.loadListener.provider.manager.getPlaylist().notifyItemChanged(
                        this.loadListener.provider.manager.getPlaylist().getCurrentIndex());
            }
        }
        // Images move on to the next playlist item after a fixed delay
        if (this.loadListener.item.isImage()) {
            this.loadListener.provider.handler.postDelayed(new AdvanceItemTask(this), 10000);
        }
        // Event 2 and the listener notification happen whether or not the load succeeded.
        this.loadListener.provider.manager.reportEvent(2);
        this.loadListener.callbacks.notifyListener();
    }

    @Override
    public void onResult(Result result) {
        // The result is always treated as the Cast media result type.
        onResult((RemoteMediaPlayer.MediaChannelResult) result);
    }
}
