/*
 * Handles taps on CastControllerActivity's orientation button by working directly on that
 * activity's fields. It flips autoOrientation, swaps the button icon, and then locks or unlocks
 * the orientation through MediaUtils. If the overlay is showing, it shows the overlay again with
 * 3000.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.view.View;

import dalmeza.com.dalmeza.image.MediaUtils;

class OrientationToggleListener implements View.OnClickListener{

        OrientationToggleListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public void onClick(View v) {

            // Flips between automatic and locked orientation. The icon is set from the new value
            // before the orientation call, so icon and mode always agree.
            activity. autoOrientation = !activity. autoOrientation;
            activity. orientationButton.setImageDrawable(activity. autoOrientation ? activity. orientationAutoDrawable : activity. orientationLockedDrawable);
            if (activity. autoOrientation) {
                MediaUtils.unlockOrientation(activity);
            } else {
                MediaUtils.lockOrientation(activity);
            }
            // Only an overlay that is already visible is renewed, so a tap never brings up a
            // hidden overlay.
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }
        }
    }
