/*
 * Shows CastControllerActivity's panel when run, so the call can be posted as a task for later.
 */
package dalmeza.com.dalmeza.ui.activities;

class ShowPanelRunnable implements Runnable{

        ShowPanelRunnable(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

            @Override
            public void run() {
                activity. panel.show();
            }
        }
