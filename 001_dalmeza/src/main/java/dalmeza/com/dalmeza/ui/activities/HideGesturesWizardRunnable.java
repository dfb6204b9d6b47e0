/*
 * Closes the gestures wizard: the wizard view goes to GONE, and both drag hint images lose their
 * drawables.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.view.View;
import android.widget.ImageView;

import dalmeza.com.dalmeza.R;

class HideGesturesWizardRunnable implements Runnable{

        HideGesturesWizardRunnable(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public void run() {
            // Setting the drawables to null drops the image views' references to them instead of
            // only hiding them.
            activity. findViewById(R.id.gestures_wizard).setVisibility(View.GONE);
            ((ImageView) activity. findViewById(R.id.drag_horizontal)).setImageDrawable(null);
            ((ImageView) activity. findViewById(R.id.drag_vertical)).setImageDrawable(null);
        }
    }
