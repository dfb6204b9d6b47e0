package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

import dalmeza.com.dalmeza.playback.PlaybackListener;

class RetryPrepareTask implements PlaybackListener {
    final MediaPlayer player;
    final LocalPlayerProvider provider;

    RetryPrepareTask(LocalPlayerProvider provider, MediaPlayer player) {
        this.provider = provider;
        this.player = player;
    }

    @Override
    public void onStateChanged() {
        // Ignores callbacks for a player that has since been replaced. Prepares again only where
        // prepareAsync is allowed (a source set, or stopped).
        if (this.player == this.provider.player) {
            try {
                if (provider.player.canPrepare()) {
                    this.provider.player.prepareAsync();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
