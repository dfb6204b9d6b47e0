/*
 * Updates the CastControllerActivity's progress, then reposts itself on that activity's handler.
 */
package dalmeza.com.dalmeza.ui.activities;

/**
 * Refreshes progress every 500 ms until stopped is set.
 */
class ProgressUpdateRunnable implements Runnable{
        ProgressUpdateRunnable(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public void run() {
            activity. updateProgress();

            // Checked after the update, so one last refresh runs once stopped is set.
            if (!activity. stopped) {
                // Each start adds a separate posting loop on the same handler.
                activity.handler.postDelayed(this, 500L);
            }
        }
    }
