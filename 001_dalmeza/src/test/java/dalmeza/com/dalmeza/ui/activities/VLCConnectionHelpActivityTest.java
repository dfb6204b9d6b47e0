/*
 * Each failure case is reached by changing a stored preference, which leads discovery to publish a
 * matching route id. The case runs through helpFor, which selects that route with MediaRouter and
 * takes the intent the main screen starts. It builds the help activity from that intent and
 * returns the help title. The cases run in one test, in order: wrong password, password required,
 * no VLC.
 */
package dalmeza.com.dalmeza.ui.activities;

import static dalmeza.com.dalmeza.TestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.media.MediaRouter;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.ui.AppHost;
import dalmeza.com.dalmeza.ui.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the "no VLC", "password required" or "wrong password" route opens the help screen
 * for that case.
 */
@RunWith(RobolectricTestRunner.class)
public class VLCConnectionHelpActivityTest {
    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    /** Chooses the route and returns the title of the help screen that the main screen opens. */
    static String helpFor(MainActivity activity, String routeId) throws Exception {
        // Discovery reacts to the preference change some time later, so the test polls for the
        // route. It then looks the route up again to select the current one.
        AppHost.waitUntil(() -> route(activity, routeId) != null);
        MediaRouter.getInstance(activity).selectRoute(route(activity, routeId));
        // peek leaves the intent queued, so the getNextStartedActivity call that follows returns
        // the same intent.
        AppHost.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent help = shadowOf(activity).getNextStartedActivity();
        // The help activity is built from the captured intent, so its title depends on what the
        // main screen put in that intent.
        VLCConnectionHelpActivity screen = Robolectric.buildActivity(VLCConnectionHelpActivity.class, help).setup().get();
        return ((TextView) screen.findViewById(R.id.help_title)).getText().toString();
    }

    @Test
    public void helpShowsForNoVlcPasswordRequiredAndWrongPassword() throws Exception {
        MainActivity activity = AppHost.start();
        // Waiting for the ready route on 8080 makes sure discovery is running before the password
        // preference changes.
        AppHost.waitUntil(() -> route(activity, "VLC_READY/127.0.0.1:8080/") != null);
        // commit writes synchronously, so the stored wrong password is in place before helpFor
        // starts polling for the wrong-password route.
        MyApplication.getPreferences(activity).edit().putString("VLC_HTTP_PASSWORD", "wrong").commit();
        assertEquals("Wrong VLC HTTP password", helpFor(activity, "VLC_ROUTE_PASSWORD_WRONG"));

        // The VLC that .ci/run starts with no password, on 8081.
        MyApplication.getPreferences(activity).edit().putString("VLC_HTTP_PORTS", "8081").commit();
        assertEquals("VLC HTTP password required", helpFor(activity, "VLC_ROUTE_PASSWORD_REQUIRED"));

        // No VLC listens on 8089, so discovery falls back to the no-VLC route.
        MyApplication.getPreferences(activity).edit().putString("VLC_HTTP_PORTS", "8089").commit();
        assertEquals("No VLC found", helpFor(activity, "NO_VLC_ROUTE"));
    }
}
