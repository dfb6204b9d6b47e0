package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import static dalmeza.com.dalmeza.TestSupport.bind;
import static dalmeza.com.dalmeza.TestSupport.bindRouteProvider;
import static dalmeza.com.dalmeza.TestSupport.route;
import static dalmeza.com.dalmeza.TestSupport.routeMenuItem;
import static dalmeza.com.dalmeza.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.mediarouter.providers.MediaRouteManager;
import dalmeza.com.dalmeza.ui.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Discovery scans 127.0.0.x, finds the VLC on 127.0.0.1:8080 and the route provider publishes it;
 * a wrong password in the preferences gives the wrong-password route instead.
 */
@RunWith(RobolectricTestRunner.class)
public class VlcDiscoveryTest {
    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    @Test
    public void discoveryPublishesTheVlcRouteAndTheWrongPasswordRoute() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        bind(app, VLCDiscoveryService.class);
        bindRouteProvider(app);
        MediaRouteManager manager = app.getPlaybackProvider();
        manager.setMenuItem(routeMenuItem(app));
        manager.startDiscovery();
        waitFor("the provider's routes", () -> route(app, "NO_VLC_ROUTE") != null || route(app, "VLC_READY/") != null);

        // The full route id ends with the HTTP password, here the one the local VLC runs with.
        waitFor("VLC route", () -> route(app, "VLC_READY/127.0.0.1:8080/vlcdirect") != null);
        assertEquals("VLC Media Player (PC/Mac)", route(app, "VLC_READY/127.0.0.1:8080/vlcdirect").getName());
        // Once the VLC is found, the no-VLC route is withdrawn rather than kept beside the ready
        // route.
        assertEquals(null, route(app, "NO_VLC_ROUTE"));

        // Only the stored password changes; discovery keeps running, and its next scan gets a
        // refusal from the same VLC.
        MyApplication.getPreferences(app).edit().putString("VLC_HTTP_PASSWORD", "wrong").commit();
        waitFor("wrong-password route", () -> route(app, "VLC_ROUTE_PASSWORD_WRONG") != null);
        // The wrong-password route takes the place of the ready route, so both are never published
        // for the same VLC.
        assertEquals(null, route(app, "VLC_READY/127.0.0.1:8080/vlcdirect"));
    }
}
