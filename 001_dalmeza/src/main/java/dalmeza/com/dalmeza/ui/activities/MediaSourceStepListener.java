/*
 * Receives ShowcaseView events for the route-button tip, and only the hide event does anything. It
 * stores ShowCaseShown as true in the prefs it was given; apply() writes in the background, so the
 * UI thread is not blocked. The task, view and prefs all come from the constructor; the other
 * callbacks are empty.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

/**
 * The first-run tip on the route button: once it is hidden, ShowCaseShown is stored so it is not
 * shown again.
 */
class MediaSourceStepListener implements OnShowcaseEventListener {

    final ShowcaseRunnable task;
    final ShowcaseView showcaseView;
    final SharedPreferences prefs;

    MediaSourceStepListener(ShowcaseRunnable task, ShowcaseView showcaseView, SharedPreferences prefs) {
        this.task = task;
        this.showcaseView = showcaseView;
        this.prefs = prefs;
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView view) {
        // ShowCaseShown is the key that the tip's display check must read from these same
        // preferences.
        prefs.edit().putBoolean("ShowCaseShown", true).apply();
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView view) {
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView view) {
    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent event) {
    }
}
