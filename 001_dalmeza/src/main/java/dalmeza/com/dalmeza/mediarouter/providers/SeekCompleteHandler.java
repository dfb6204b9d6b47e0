package dalmeza.com.dalmeza.mediarouter.providers;

import android.media.MediaPlayer;

import dalmeza.com.dalmeza.image.MediaUtils;

class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
    final LocalPlayerProvider session;

    SeekCompleteHandler(LocalPlayerProvider session) {
        this.session = session;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Rebuilds the status from the current position, with flags 1, 2 while playing and 0, 3
        // otherwise. A null status stays null; without a player the status is left as it is.
        if (this.session.player != null && this.session.player.isPlaying()) {
            if (this.session.playerStatus != null) {
                this.session.playerStatus = MediaUtils.buildStatusMessage("1", this.session.player.getCurrentPosition(), 1, 2);
            }
        } else if (this.session.player != null && this.session.playerStatus != null) {
            this.session.playerStatus = MediaUtils.buildStatusMessage("1", this.session.player.getCurrentPosition(), 0, 3);
        }
        // State 4 is reported on every seek completion.
        this.session.manager.setPlaybackState(4);
    }
}
