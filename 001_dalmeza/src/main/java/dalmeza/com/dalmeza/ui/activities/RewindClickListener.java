/*
 * Rewinds the player by 30000, clamped at 0: from 45000 it seeks to 15000, and from 10000 the
 * clamp gives 0.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.view.View;

class RewindClickListener implements View.OnClickListener {

    RewindClickListener(CastControllerActivity activity) {
        this.activity = activity;
    }

    final CastControllerActivity activity;

    @Override
    public void onClick(View v) {
        long current = activity.player.getPosition();
        // At position 0 no seek is sent at all.
        if (current > 0) {
            activity.player.seekTo(Math.max(0L, current - 30000));
        }
        if (activity.overlayShown) {
            activity.showOverlay(3000);
        }
    }
}
