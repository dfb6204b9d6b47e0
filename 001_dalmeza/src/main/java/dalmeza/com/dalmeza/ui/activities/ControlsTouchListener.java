/*
 * Any touch on the controls refreshes an overlay that is already shown.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.view.MotionEvent;
import android.view.View;

class ControlsTouchListener implements View.OnTouchListener{

        ControlsTouchListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }
            // Returning false leaves the event unconsumed, so the touched view still handles it
            // normally.
            return false;
        }
    }
