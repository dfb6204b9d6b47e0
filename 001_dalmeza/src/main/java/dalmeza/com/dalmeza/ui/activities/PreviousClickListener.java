/*
 * Previous button: it steps the player back through previous() and refreshes the overlay only when
 * it is already shown.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.view.View;

class PreviousClickListener implements View.OnClickListener{

        PreviousClickListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public void onClick(View v) {
            activity. player.previous();
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }
        }
    }
