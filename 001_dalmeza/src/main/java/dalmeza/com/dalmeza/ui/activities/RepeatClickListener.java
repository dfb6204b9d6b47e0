package dalmeza.com.dalmeza.ui.activities;

import android.view.View;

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

                case 1:
                    activity. player.playItem(0L);
                    break;
                case 2:
                    activity. player.pause();
                    break;
                case 3:
                    activity. player.resume();
                    break;
            }
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }

        }
    }
