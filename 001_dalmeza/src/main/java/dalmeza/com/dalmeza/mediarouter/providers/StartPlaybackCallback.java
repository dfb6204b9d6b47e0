package dalmeza.com.dalmeza.mediarouter.providers;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.playback.PlaybackListener;

class StartPlaybackCallback implements PlaybackListener {
    final LocalPlayerProvider session;

    StartPlaybackCallback(LocalPlayerProvider session) {
        this.session = session;
    }

    @Override
    public void onStateChanged() {
        // Starts only when not already playing. The status is rebuilt only if one exists, and
        // state 4 is always reported after a start.
        if (session.player != null && !session.player.isPlaying()) {
            session.player.start();
            if (session.playerStatus != null) {
                session.playerStatus = MediaUtils.buildStatusMessage("1", session.player.getCurrentPosition(), 1, 2);
            }
            if (session.currentItem != null) {
                // Refreshes the item's stored value with the playback duration once playback
                // starts.
                session.currentItem.updatePosition(session.getPlaybackDuration());
            }
            session.manager.setPlaybackState(4);
        }
    }
}
