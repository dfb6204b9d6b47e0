package dalmeza.com.dalmeza.mediarouter.providers;

import static dalmeza.com.dalmeza.TestSupport.bind;
import static dalmeza.com.dalmeza.TestSupport.route;
import static dalmeza.com.dalmeza.TestSupport.routeMenuItem;
import static dalmeza.com.dalmeza.TestSupport.waitFor;
import static dalmeza.com.dalmeza.TestSupport.wav;
import static dalmeza.com.dalmeza.mediarouter.providers.VlcRoutePlaybackTest.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.media.MediaRouteDescriptor;
import android.support.v7.media.MediaRouteProvider;
import android.support.v7.media.MediaRouteProviderDescriptor;
import android.support.v7.media.MediaRouteProviderService;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.httpd.HTTPDService;
import dalmeza.com.dalmeza.ui.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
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
    /** Publishes one Chromecast route for the app's receiver, as Play services would. */
    public static class ChromecastRouteService extends MediaRouteProviderService {
        @Override
        public MediaRouteProvider onCreateMediaRouteProvider() {
            IntentFilter filter = new IntentFilter();
            filter.addCategory(com.google.android.gms.cast.o.a("CC1AD845"));
            Bundle extras = new Bundle();
            extras.putString(CastDevice.EXTRA_CAST_DEVICE_ID, "living-room");
            MediaRouteProvider provider = new MediaRouteProvider(this) {
            };
            provider.setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(
                    new MediaRouteDescriptor.Builder("chromecast-living-room", "Living room")
                            .addControlFilters(Collections.singletonList(filter)).setExtras(extras).build()).build());
            return provider;
        }
    }

    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    @Test
    public void castConnectsLaunchesLoadsPausesResumesAndStops() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ComponentName chromecast = new ComponentName(app, ChromecastRouteService.class);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(chromecast);
        shadowOf(app.getPackageManager()).addIntentFilterForService(chromecast, new IntentFilter(MediaRouteProviderService.SERVICE_INTERFACE));
        bind(app, ChromecastRouteService.class, new Intent(MediaRouteProviderService.SERVICE_INTERFACE).setComponent(chromecast));
        bind(app, HTTPDService.class);
        File file = wav("dalmeza-cast.wav", 30);

        MediaRouteManager manager = app.getPlaybackProvider();
        List<Integer> events = new ArrayList<Integer>();
        manager.addListener((state, data) -> events.add(state));
        manager.setMenuItem(routeMenuItem(app));
        manager.startDiscovery();
        waitFor("Chromecast route", () -> route(app, "chromecast-living-room") != null);
        MediaRouter.getInstance(app).selectRoute(route(app, "chromecast-living-room"));
        assertTrue(manager.isCastRoute());
        waitFor("connected and launched", () -> events.contains(10) && events.contains(11));

        QueueHolder queue = manager.getPlaylist();
        queue.get(queue.add(song(file))).setImageLoader(manager.getPlayerInfo());
        manager.setIndex(0);
        waitFor("playing", manager::isPlaying);
        String loaded = ((CastPlaybackProvider) manager.provider).remoteMedia.c().a();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:26458?mime=audio%2Fmp3&url="));
        try (InputStream in = new URL(loaded).openStream()) {
            assertEquals(file.length(), in.readAllBytes().length);
        }

        manager.pause();
        waitFor("paused", manager::isPaused);
        long pausedAt = manager.getPosition();
        manager.resume();
        waitFor("resumed", manager::isPlaying);
        assertTrue(manager.getPosition() >= pausedAt);
        manager.stopPlayback();
        waitFor("stopped", () -> manager.getState() == 1);
    }
}
