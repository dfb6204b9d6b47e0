/*
 * Routes player events to MainActivity by numeric type: types 6 and 7 refresh the drawer adapter's
 * VLC routes, types 2, 3, 4 and 9 update the player bar, and types 14, 15 and 16 pass their type
 * to showConnectionHelp. The data argument is never read, and type 8 does nothing.
 */
package dalmeza.com.dalmeza.ui.activities;

import dalmeza.com.dalmeza.mediarouter.providers.EventListener;
import dalmeza.com.dalmeza.ui.adapters.DrawerAdapter;

class PlayerEventListener implements EventListener{
        PlayerEventListener(MainActivity activity) {
            this.activity = activity;
        }

        final MainActivity activity;

    @Override
    public void onEvent(int eventType, Object data) {
        // Type 6 also reaches the else branch below, because it is neither 7 nor 8, but it matches
        // none of the types there, so only the refresh runs.
        if (eventType == 6) {
            // The null check skips the refresh while the drawer has no adapter yet.
            if (activity.drawerList.getAdapter() != null) {
                ((DrawerAdapter) activity.drawerList.getAdapter()).refreshVlcRoutes();
            }
        }
        if (eventType == 7) {

            if (activity.drawerList.getAdapter() != null) {
                ((DrawerAdapter) activity.drawerList.getAdapter()).refreshVlcRoutes();

            }
        } else if (eventType != 8) {

            if (eventType == 9) {
                activity.updatePlayerBar();
            } else if (eventType == 2) {
                activity.updatePlayerBar();
            } else if (eventType == 4) {
                activity.updatePlayerBar();
            } else if (eventType == 3) {
                activity.updatePlayerBar();
            } else if (eventType == 14) {
                activity.showConnectionHelp(eventType);
            } else if (eventType == 15) {
                activity.showConnectionHelp(eventType);
            } else if (eventType == 16) {
                activity.showConnectionHelp(eventType);
            }

        }

    }
}
