package dalmeza.com.dalmeza.ui.activities;

import android.view.View;

class RepeatClickListener implements View.OnClickListener{

        RepeatClickListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public void onClick(View v) {
            // State 1 restarts from 0, 2 plays, 3 pauses; any other state only refreshes a visible
            // overlay.
            switch (activity.player.getState()) {

                case 1:
                    activity. player.playFrom(0L);
                    break;
                case 2:
                    activity. player.play();
                    break;
                case 3:
                    activity. player.pause();
                    break;
            }
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }

        }
    }
