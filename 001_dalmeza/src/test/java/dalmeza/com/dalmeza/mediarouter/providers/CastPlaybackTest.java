/*
 * Drives a complete cast session through MediaRouteManager against the Play services route
 * provider that the test installs. The test installs the provider and HTTP service, discovers and
 * selects the Chromecast route, waits for the connect and launch events, then queues a WAV. It
 * checks that the loaded content id is a URL on the app's server that serves the whole file.
 * Pause, resume and stop are each awaited with waitFor, because their results come back
 * asynchronously through the main looper.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import static dalmeza.com.dalmeza.TestSupport.bind;
import static dalmeza.com.dalmeza.TestSupport.route;
import static dalmeza.com.dalmeza.TestSupport.routeMenuItem;
import static dalmeza.com.dalmeza.TestSupport.waitFor;
import static dalmeza.com.dalmeza.TestSupport.wav;
import static dalmeza.com.dalmeza.mediarouter.providers.VlcRoutePlaybackTest.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.media.MediaRouter;

import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.httpd.HTTPDService;
import dalmeza.com.dalmeza.ui.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cast playback on the stand-in Chromecast: the app connects, launches its receiver, loads the
 * item as a url of its own server, then pauses, resumes and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class CastPlaybackTest {
    /**
     * Runs after every test, failed ones included, so services and the selected route do not carry
     * into the next test.
     */
    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    @Test
    public void castConnectsLaunchesLoadsPausesResumesAndStops() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The provider is installed before discovery starts, so the router can find the Chromecast
        // route.
        TestSupport.bindChromecastProvider(app);
        // The loaded URL points at this server, so the service must be bound before the file is
        // fetched.
        bind(app, HTTPDService.class);
        // Thirty seconds of audio keeps the item playing through pause and resume.
        File file = wav("dalmeza-cast.wav", 30);

        MediaRouteManager manager = app.getPlaybackProvider();
        List<Integer> events = new ArrayList<Integer>();
        // Only the state codes are kept. The check below needs both codes, in any order.
        manager.addListener((state, data) -> events.add(state));
        manager.setMenuItem(routeMenuItem(app));
        manager.startDiscovery();
        waitFor("Chromecast route", () -> route(app, "chromecast-living-room") != null);
        // The route is looked up again rather than cached; waitFor has already shown it exists.
        MediaRouter.getInstance(app).selectRoute(route(app, "chromecast-living-room"));
        // isCastRoute is true as soon as selectRoute returns, before any connection events.
        assertTrue(manager.isCastRoute());
        waitFor("connected and launched", () -> events.contains(10) && events.contains(11));

        QueueHolder queue = manager.getPlaylist();
        // add() returns the new item's index, which is used to give that item the manager's image
        // loader.
        queue.get(queue.add(song(file))).setImageLoader(manager.getImageLoader());
        manager.setIndex(0);
        waitFor("playing", manager::isPlaying);
        // The test reaches into the provider's remote media to read the content id that was
        // actually loaded.
        String loaded = ((CastPlaybackProvider) manager.provider).remoteMedia.getMediaInfo().getContentId();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:26458?mime=audio%2Fmp3&url="));
        try (InputStream in = new URL(loaded).openStream()) {
            // The byte count must equal the file's length, so the server served the whole file.
            assertEquals(file.length(), in.readAllBytes().length);
        }

        manager.pause();
        waitFor("paused", manager::isPaused);
        // The position is recorded while paused, so it can be checked after resume.
        long pausedAt = manager.getPosition();
        manager.resume();
        waitFor("resumed", manager::isPlaying);
        // After resuming, playback must not be behind where it paused.
        assertTrue(manager.getPosition() >= pausedAt);
        manager.stopPlayback();
        // The test waits for state 1 after stopPlayback().
        waitFor("stopped", () -> manager.getState() == 1);
    }
}
