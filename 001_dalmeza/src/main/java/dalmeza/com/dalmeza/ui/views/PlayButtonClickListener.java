/*
 * Toggles playback from the play button: while playing it asks the listener to pause, and while
 * paused it asks it to play.
 */
package dalmeza.com.dalmeza.ui.views;

import android.view.View;

import com.google.android.gms.cast.MediaStatus;

class PlayButtonClickListener implements View.OnClickListener {

    final MiniController controller;

    PlayButtonClickListener(MiniController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if(controller.listener != null) {
            // Other states, such as idle or buffering, ignore the click, as does a missing
            // listener.
            switch(controller.playbackState) {
                case MediaStatus.PLAYER_STATE_PLAYING:
                    controller.listener.onPause();
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    controller.listener.onPlay();
                    break;
            }
        }
    }
}
