/*
 * Sets up the whole app in Robolectric as a device would have it, then starts MainActivity. The
 * HTTP server service and the route providers are bound, a content provider answers for the media
 * authority, and every media source plays as 60 s. The discovery service is bound before it is
 * created, and it is created only after both route providers are bound. waitUntil then lets tests
 * advance the main looper's clock while the app's background threads run in real time.
 */
package dalmeza.com.dalmeza.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.httpd.HTTPDService;
import dalmeza.com.dalmeza.mediarouter.providers.vlc.VLCDiscoveryService;
import dalmeza.com.dalmeza.ui.activities.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for tests: binds the app's services with their own binders, as Android would,
 * installs Play services' Chromecast route provider, gives the app a MediaStore and a media
 * player, starts MainActivity, and runs the main looper while the app's threads work.
 */
public class AppHost {
    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.bind(app, HTTPDService.class);
        // As on Android, the discovery service is created once the route provider has bound it (and
        // listens for the hosts it finds), not before.
        ServiceController<VLCDiscoveryService> discovery = TestSupport.bindBeforeCreate(app, VLCDiscoveryService.class);
        TestSupport.bindRouteProvider(app);
        // Play services, as a phone has it, publishes the Chromecast's route.
        TestSupport.bindChromecastProvider(app);
        // The discovery service is created only after the route provider and the Chromecast
        // provider are bound, since the route provider listens for the hosts discovery finds.
        discovery.create();
        HostMediaStore.install();
        // The host's media framework plays any source as one minute of media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds (30 s at most), moving its clock on as it goes:
     * the app's scan schedule and the action bar's layout need time to pass.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Each pass advances the main looper 20 ms of its own clock, then checks the
            // condition. The sleep after it gives background threads 20 ms of real time. The 30 s
            // deadline is wall-clock time, not looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            Thread.sleep(20);
        }
    }
}
