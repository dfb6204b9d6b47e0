/*
 * Button handler on the cast controller that picks the player's next action from its current
 * state.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.view.View;

import com.google.android.gms.cast.MediaStatus;

class RepeatClickListener implements View.OnClickListener{

        RepeatClickListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public void onClick(View v) {
            // State 1 restarts from 0, 2 pauses, 3 plays; any other state only refreshes a visible
            // overlay.
            switch (activity.player.getState()) {

                case MediaStatus.PLAYER_STATE_IDLE:
                    // playItem is given 0L as its start position.
                    activity. player.playItem(0L);
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    activity. player.pause();
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    activity. player.resume();
                    break;
            }
            // This runs whatever the state was, including states that match no case.
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }

        }
    }
