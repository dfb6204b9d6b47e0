/*
 * Play/pause button: it toggles playback through player.playPause and refreshes the overlay only
 * when it is already shown, so a press never reveals a hidden one.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener{

        PlayPauseClickListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public void onClick(View v) {
            activity. player.playPause();
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }
        }
    }
