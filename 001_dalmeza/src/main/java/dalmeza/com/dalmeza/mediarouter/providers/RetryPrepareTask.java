package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

import dalmeza.com.dalmeza.playback.PlaybackListener;

class RetryPrepareTask implements PlaybackListener {
    final MediaPlayer player;
    final LocalPlayerProvider session;

    RetryPrepareTask(LocalPlayerProvider session, MediaPlayer player) {
        this.session = session;
        this.player = player;
    }

    @Override
    public void onStateChanged() {
        // Ignores callbacks for a player that has since been replaced. Prepares again only from
        // the stopped state.
        if (this.player == this.session.player) {
            try {
                if (session.player.canPrepare()) {
                    this.session.player.prepareAsync();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
