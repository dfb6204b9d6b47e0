/*
 * Next button on the cast controller: it advances the player through next() and refreshes the
 * overlay only when it is already shown.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.view.View;

class NextClickListener implements View.OnClickListener{

        NextClickListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public void onClick(View v) {
            activity. player.next();
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }
        }
    }
