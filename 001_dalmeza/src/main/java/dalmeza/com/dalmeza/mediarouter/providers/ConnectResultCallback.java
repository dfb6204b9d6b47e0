package dalmeza.com.dalmeza.mediarouter.providers;

/**
 * Finishes a connect load by syncing the playlist item, scheduling image advance and notifying the
 * waiting listener.
 */
class ConnectResultCallback implements com.google.android.gms.common.api.aa {

    final ConnectTask connectTask;

    ConnectResultCallback(ConnectTask connectTask) {
        this.connectTask = connectTask;
    }

    public void a(com.google.android.gms.cast.ag result) {
        if(result.a().e()) {
            // On success, the item takes the remote value when it differs from its own, and the
            // current playlist row is redrawn.
            if (this.connectTask.provider.remoteMedia.c().e() != this.connectTask.item.getMediaInfo().e()) {
                this.connectTask.item.updateDuration(this.connectTask.provider.remoteMedia.c().e());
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
    public void a(com.google.android.gms.common.api.z result) {
        // The result is always treated as the Cast media result type.
        a((com.google.android.gms.cast.ag) result);
    }
}
