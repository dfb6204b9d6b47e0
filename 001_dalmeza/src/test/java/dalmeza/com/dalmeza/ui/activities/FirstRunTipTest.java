/*
 * Starts the main activity and finds the first-run showcase tip by walking the window's view tree.
 * The test dismisses the tip with its own button and checks that the "ShowCaseShown" preference
 * goes from false to true. It then builds a second activity over the same stored preferences and
 * checks that no tip is added. Waits use AppHost.waitUntil because the tip appears some time after
 * start.
 */
package dalmeza.com.dalmeza.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.ShowcaseView;

import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.ui.AppHost;
import dalmeza.com.dalmeza.ui.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first start shows the tip on the route button; once dismissed it is stored as shown and
 * later starts don't show it.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTipTest {
    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so the next test does not start from
        // this one's leftovers.
        TestSupport.destroyAll();
    }

    /**
     * Depth-first search: a view is checked before its children, and children are checked in index
     * order. It returns the first ShowcaseView found, or null when none is attached, and the waits
     * below treat null as "not shown yet".
     */
    static ShowcaseView tip(View view) {
        if (view instanceof ShowcaseView) {
            return (ShowcaseView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ShowcaseView found = tip(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tipShowsOnceOnTheRouteButtonAndIsStoredAsShown() throws Exception {
        MainActivity activity = AppHost.start();
        // The tip is added some time after start, so the test polls for it instead of looking for
        // it right away.
        AppHost.waitUntil(() -> tip(activity.getWindow().getDecorView()) != null);
        ShowcaseView tip = tip(activity.getWindow().getDecorView());
        assertTrue(tip.isShowing());
        // Over the whole window, so the route button in the action bar is showcased on screen.
        assertSame(activity.getWindow().getDecorView(), tip.getParent());
        // Polls until the showcase's Y coordinate is above zero, so the rest of the test runs only
        // after the tip has been placed.
        AppHost.waitUntil(() -> tip.getShowcaseY() > 0);
        // Before dismissal the flag is still false; this shows that showing the tip alone does not
        // mark it as shown.
        assertFalse(MyApplication.getPreferences(activity).getBoolean("ShowCaseShown", false));

        // The next assertion does not wait, so clicking the tip's button must store the flag
        // before performClick returns.
        tip.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button).performClick();
        assertTrue(MyApplication.getPreferences(activity).getBoolean("ShowCaseShown", false));

        // A fresh activity over the same preferences plays the part of a later app start.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitUntil(() -> again.mediaRouteMenuItem != null && again.mediaRouteMenuItem.isVisible());
        // The showcase task is run by hand once the route item is visible, so the result does not
        // depend on when the activity would run it. With the flag stored, it must add no tip and
        // leave showcaseShown false.
        again.showcaseTask.run();
        assertNull(tip(again.getWindow().getDecorView()));
        assertEquals(false, again.showcaseShown);
    }
}
