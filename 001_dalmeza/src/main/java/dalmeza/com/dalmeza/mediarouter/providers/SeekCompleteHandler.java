package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

import com.google.android.gms.cast.MediaStatus;

import dalmeza.com.dalmeza.image.MediaUtils;

class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
    final LocalPlayerProvider provider;

    SeekCompleteHandler(LocalPlayerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Rebuilds the status from the current position, with flags 1, 2 while playing and 0, 3
        // otherwise. A null status stays null; without a player the status is left as it is.
        if (this.provider.player != null && this.provider.player.isPlaying()) {
            if (this.provider.playerStatus != null) {
                this.provider.playerStatus = MediaUtils.buildStatusMessage("1", this.provider.player.getCurrentPosition(), 1, MediaStatus.PLAYER_STATE_PLAYING);
            }
        } else if (this.provider.player != null && this.provider.playerStatus != null) {
            this.provider.playerStatus = MediaUtils.buildStatusMessage("1", this.provider.player.getCurrentPosition(), 0, MediaStatus.PLAYER_STATE_PAUSED);
        }
        // Event 4 is reported on every seek completion.
        this.provider.manager.reportEvent(4);
    }
}
