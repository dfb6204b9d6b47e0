package dalmeza.com.dalmeza.mediarouter.providers;

import com.google.android.gms.cast.MediaStatus;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.playback.PlaybackListener;

class StartPlaybackCallback implements PlaybackListener {
    final LocalPlayerProvider provider;

    StartPlaybackCallback(LocalPlayerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onStateChanged() {
        // Starts only when not already playing. The status is rebuilt only if one exists, and
        // event 4 is always reported after a start.
        if (provider.player != null && !provider.player.isPlaying()) {
            provider.player.start();
            if (provider.playerStatus != null) {
                provider.playerStatus = MediaUtils.buildStatusMessage("1", provider.player.getCurrentPosition(), 1, MediaStatus.PLAYER_STATE_PLAYING);
            }
            if (provider.currentItem != null) {
                // Refreshes the item's stored value with the playback duration once playback
                // starts.
                provider.currentItem.updateDuration(provider.getPlaybackDuration());
            }
            provider.manager.reportEvent(4);
        }
    }
}
