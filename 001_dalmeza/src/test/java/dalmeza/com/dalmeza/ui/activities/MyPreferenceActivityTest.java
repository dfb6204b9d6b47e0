/*
 * Two settings tests. The first binds the VLC discovery and route-provider services straight to
 * the application, with no main activity, and gives the manager a route menu item. It starts
 * discovery and waits for the 8080 route. It then types a new port into the real
 * EditTextPreference dialog and checks the stored value and the routes discovery now publishes.
 * The second test taps the feedback row and looks inside the chooser intent that is started.
 */
package dalmeza.com.dalmeza.ui.activities;

import static dalmeza.com.dalmeza.TestSupport.bind;
import static dalmeza.com.dalmeza.TestSupport.bindRouteProvider;
import static dalmeza.com.dalmeza.TestSupport.route;
import static dalmeza.com.dalmeza.TestSupport.routeMenuItem;
import static dalmeza.com.dalmeza.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.ListView;

import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.mediarouter.providers.MediaRouteManager;
import dalmeza.com.dalmeza.mediarouter.providers.vlc.VLCDiscoveryService;
import dalmeza.com.dalmeza.ui.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings screen: the VLC ports typed there reach the running discovery, and "send feedback"
 * opens a mail chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPreferenceActivityTest {
    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    /** Taps the preference's row in the settings list. */
    static void tap(MyPreferenceActivity activity, String key) {
        // Matches the row by identity: the list adapter returns Preference objects, so == finds
        // the exact one looked up by key. If the key is not listed, nothing is clicked. The click
        // goes through a freshly built row view, the way a tap would, which opens the preference's
        // dialog.
        Preference preference = activity.findPreference(key);
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    @Test
    public void portsTypedInTheSettingsReachTheRunningDiscovery() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Discovery runs against the application alone, so the test does not depend on
        // MainActivity's start-up.
        bind(app, VLCDiscoveryService.class);
        bindRouteProvider(app);
        MediaRouteManager manager = app.getPlaybackProvider();
        manager.setMenuItem(routeMenuItem(app));
        manager.startDiscovery();
        // The 8080 route must exist before the change, so that its later absence shows the new
        // port took effect.
        waitFor("VLC route on 8080", () -> route(app, "VLC_READY/127.0.0.1:8080/") != null);

        MyPreferenceActivity activity = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
        tap(activity, "VLC_HTTP_PORTS");
        ((EditTextPreference) activity.findPreference("VLC_HTTP_PORTS")).getEditText().setText("8089");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs tasks still queued on the main looper after the dialog's OK click, so the stored
        // value is read only after they have run.
        ShadowLooper.idleMainLooper();
        assertEquals("8089", MyApplication.getPreferences(app).getString("VLC_HTTP_PORTS", null));

        // No VLC listens on 8089 in this setup, so discovery should publish the NO_VLC_ROUTE
        // route. The next line checks that the 8080 route was dropped rather than kept next to it.
        waitFor("no VLC on 8089", () -> route(app, "NO_VLC_ROUTE") != null);
        assertEquals(null, route(app, "VLC_READY/127.0.0.1:8080/"));
    }

    @Test
    public void sendFeedbackOpensAMailChooser() {
        MyPreferenceActivity activity = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
        // A chooser wrapping a SENDTO intent with a mailto data URI is expected as the next
        // started activity.
        tap(activity, "SEND_FEEDBACK");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }
}
