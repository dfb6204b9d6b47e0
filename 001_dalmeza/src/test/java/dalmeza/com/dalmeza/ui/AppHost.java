package dalmeza.com.dalmeza.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.media.MediaRouteProviderService;

import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.httpd.HTTPDService;
import dalmeza.com.dalmeza.mediarouter.providers.vlc.VLCDiscoveryService;
import dalmeza.com.dalmeza.mediarouter.providers.vlc.VLCMediaRouteProviderService;
import dalmeza.com.dalmeza.ui.activities.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for tests: binds the app's services with their own binders, as Android would,
 * gives the app a MediaStore and a media player, starts MainActivity, and runs the main looper
 * while the app's threads work.
 */
public class AppHost {
    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        bind(app, new Intent(app, VLCDiscoveryService.class), VLCDiscoveryService.class);
        bind(app, new Intent(app, HTTPDService.class), HTTPDService.class);
        bind(app, new Intent(MediaRouteProviderService.SERVICE_INTERFACE)
                .setClass(app, VLCMediaRouteProviderService.class), VLCMediaRouteProviderService.class);
        HostMediaStore.install();
        // The host's media framework plays any source as one minute of media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Services are bound by the intents the app (and the media router) use. */
    private static void bind(Application app, Intent intent, Class<? extends Service> service) {
        TestSupport.bind(app, service, intent);
    }

    /** Runs the main looper, its clock and the app's threads until the condition holds (30 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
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
