/*
 * Drives seeking from the cast controller's seek bar: seeking stays true while a finger drags the
 * thumb, and the seek is sent once, on release.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener{

        SeekBarListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress changes made by code are ignored here; only user drags refresh a shown
            // overlay.
            if (activity.overlayShown && fromUser) {
                activity.showOverlay(3000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            activity.seeking = true;
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The bar's progress is passed to seekTo without any scaling.
            activity.player.seekTo(seekBar.getProgress());
            activity.seeking = false;
            if (activity.overlayShown) {
                activity.showOverlay(3000);
            }
        }
    }
