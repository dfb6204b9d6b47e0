/*
 * Click handler for CastControllerActivity's aspect button: it moves the player to its next aspect
 * ratio, shows a short hint toast, and refreshes the overlay only when it is already shown.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.view.View;
import android.widget.Toast;

import dalmeza.com.dalmeza.R;

class AspectClickListener implements View.OnClickListener{

        AspectClickListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public void onClick(View v) {
            activity. player.cycleAspectRatio();
            Toast.makeText(activity, R.string.long_click_for_more_aspect_options, Toast.LENGTH_SHORT).show();
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }
        }
    }
