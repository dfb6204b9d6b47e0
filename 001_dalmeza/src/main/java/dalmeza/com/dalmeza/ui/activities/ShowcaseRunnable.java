/*
 * Shows a one-time guide that points at MainActivity's media route menu item. It waits until the
 * item is visible, retrying through the activity's handler with showcaseTask, then builds a
 * ShowcaseView with its button placed at the bottom right. The stored ShowCaseShown preference and
 * the activity's showcaseShown flag each stop the guide from being shown again.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.ui.MyApplication;

class ShowcaseRunnable implements Runnable{

        ShowcaseRunnable(MainActivity activity) {
            this.activity = activity;
        }
        
        final MainActivity activity;


        @Override
        public void run() {
            // Needs API 16 or later. With showcaseShown set or no menu item, nothing runs and no
            // retry is queued.
            if (!activity.showcaseShown && activity.mediaRouteMenuItem != null
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                if (activity.mediaRouteMenuItem.isVisible()) {
                    final SharedPreferences prefs = MyApplication.getPreferences(activity);
                    // A stored true for ShowCaseShown skips the guide; this runnable only reads
                    // that key and passes prefs on to the listener.
                    if (!prefs.getBoolean("ShowCaseShown", false)) {
                        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        // 12 dp converted to pixels and truncated: density 2.0 gives 24, and
                        // density 1.5 gives 18.
                        int margin = Float.valueOf(activity.getResources().getDisplayMetrics().density
                                * 12).intValue();
                        int navBarHeight = MediaUtils.getNavigationBarHeight(activity);
                        // The right and bottom margins add the navigation bar height plus 10, so
                        // with a 96 pixel bar the button sits 106 pixels from those edges.
                        buttonParams.setMargins(margin, margin, navBarHeight + 10, navBarHeight + 10);
                        ShowcaseView showcaseView = new ShowcaseView.Builder(activity, true)
                                .setTarget(new ViewTarget(activity.mediaRouteMenuItem.getActionView()))
                                .setContentTitle(R.string.wizard_media_target_title)
                                .setContentText(R.string.wizard_media_target_description)
                                .setStyle(R.style.CustomShowcaseTheme)
                                .useDecorViewAsParent()
                                .build();
                        // The guide blocks touches to the views beneath it.
                        showcaseView.setBlocksTouches(true);
                        showcaseView.setButtonPosition(buttonParams);
                        // The listener receives this runnable, the view and the preferences.
                        showcaseView.setOnShowcaseEventListener(new MediaSourceStepListener(this, showcaseView, prefs));
                        // This is set only after a guide was built, so later runs in this activity
                        // skip it.
                        activity.showcaseShown = true;
                    }

                } else {
                    // Menu item not shown yet: retry later
                    if (activity.handler == null)
                        activity.handler = new Handler();
                    else
                        activity.handler.removeCallbacks(activity.showcaseTask);
                    // Any queued showcaseTask is removed first, so only one retry is pending;
                    // it runs 1000 ms later until the item is visible.
                    activity.handler.postDelayed(activity.showcaseTask, 1000);

                }
        }

    }
