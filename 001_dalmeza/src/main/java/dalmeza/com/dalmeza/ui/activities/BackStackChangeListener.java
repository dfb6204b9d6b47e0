/*
 * Keeps MainActivity's title in step with the fragment in content_frame: after each back stack
 * change the title becomes that fragment's tag, or an empty string when the frame holds no
 * fragment.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import dalmeza.com.dalmeza.R;

class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener{
    BackStackChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onBackStackChanged() {

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null) {
            activity.setTitle(fragment.getTag());
        }
        else{
            activity.setTitle("");

        }
    }
}
