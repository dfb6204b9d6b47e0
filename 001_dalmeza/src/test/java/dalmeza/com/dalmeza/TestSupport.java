/*
 * Shared helpers for Robolectric tests that talk to a real VLC and to the app's own services.
 * wav() writes test audio. vlcStatus() and clearVlc() reach VLC's HTTP interface. waitFor()
 * alternates main-looper runs with real sleeps, so work on background threads can post its
 * results. The bind helpers create services and register their binders with the shadow
 * application. Each one is recorded in a static list, and destroyAll() must be called after each
 * test to unselect the route, destroy those services and empty the list.
 */
package dalmeza.com.dalmeza;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteProviderService;
import android.support.v7.media.MediaRouter;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;

import com.google.android.gms.cast.CastRouteProviderService;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.mediarouter.providers.vlc.VLCMediaRouteProviderService;
import dalmeza.com.dalmeza.playback.PlaybackStatus;
import dalmeza.com.dalmeza.playback.VlcRemote;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests share: test-made sound files, the VLC on 127.0.0.1:8080 and waiting for
 * background work while the main looper runs.
 */
public class TestSupport {
    /** A mono 8 kHz WAV tone of the given length, readable by the VLC user. */
    public static File wav(String name, int seconds) throws Exception {
        // The file name is fixed by the caller, so a second call with the same name overwrites the
        // earlier file.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        // One byte is written per sample, 8000 per second. For example, 30 seconds gives 240000
        // bytes of samples.
        int length = 8000 * seconds;
        byte[] header = ("RIFF....WAVEfmt \20\0\0\0\1\0\1\0\100\37\0\0\100\37\0\0\1\0\10\0data....").getBytes("ISO-8859-1");
        FileOutputStream out = new FileOutputStream(file);
        // The header's first four bytes are copied. The two runs of dots are never written;
        // computed little-endian sizes replace them.
        out.write(header, 0, 4);
        // This is the size after the first eight bytes: 36 plus the data length. For 30 seconds it
        // is 240036. The top byte is always written as 0, so lengths must stay below 2^24.
        out.write(new byte[] {(byte) (36 + length), (byte) ((36 + length) >> 8), (byte) ((36 + length) >> 16), 0});
        // The 32 header bytes between the two size fields are copied as they are.
        out.write(header, 8, 32);
        // The data length, also little-endian with a zero top byte.
        out.write(new byte[] {(byte) length, (byte) (length >> 8), (byte) (length >> 16), 0});
        for (int i = 0; i < length; i++) {
            // Each sample stays between 68 and 188, centred on 128.
            out.write(128 + (int) (60 * Math.sin(i * 0.1)));
        }
        out.close();
        // Setting readable with ownerOnly false lets a VLC running as another user open the file.
        file.setReadable(true, false);
        return file;
    }

    public static PlaybackStatus vlcStatus() {
        // Uses the same local host, port and credentials as clearVlc().
        return VlcRemote.fetchStatusNow("127.0.0.1", "8080", "vlcdirect", 2000);
    }

    /** Empties VLC's playlist: other runs may share this VLC. */
    public static void clearVlc() {
        // The response is ignored, so a VLC that is not running does not fail the caller.
        MediaUtils.fetchWithAuth("http://127.0.0.1:8080/requests/status.xml?command=pl_empty", "vlcdirect", 2000);
    }

    /** Runs the main looper until the condition holds, for up to 20 s. */
    public static void waitFor(String what, Supplier<Boolean> condition) throws Exception {
        // The condition is checked before every round, so the method returns at once if it already
        // holds. At most there are 200 rounds of 100 ms sleep, about 20 seconds, each after one
        // main-looper run.
        for (int i = 0; i < 200 && !condition.get(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // The condition is checked once more, so a true result that arrives after the last round
        // still passes. If it fails, the message is `what`.
        assertTrue(what, condition.get());
    }

    /**
     * Makes the service and hands its own binder to whoever binds it with that intent, as Android
     * would. The test ends them with destroyAll: their threads and receivers would otherwise
     * reach into later tests.
     */
    public static void bind(Application app, Class<? extends Service> service, Intent intent) {
        // create() runs before onBind(), so the binder comes from a service that has been set up.
        ServiceController<? extends Service> controller = Robolectric.buildService(service).create();
        // The controller is recorded so that destroyAll() ends it.
        services.add(controller);
        // From now on, bindService with an equal intent connects to this binder and this
        // component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service),
                controller.get().onBind(intent));
    }

    /**
     * Hands out the service's own binder now and leaves its creation to the caller (create() on the
     * returned controller), as Android creates a service once something binds it.
     */
    public static <T extends Service> ServiceController<T> bindBeforeCreate(Application app, Class<T> service) {
        // Unlike bind(), this does not call create(). onBind runs first and the caller creates the
        // service later, so anything onCreate sets up does not exist when the binder is handed
        // out.
        ServiceController<T> controller = Robolectric.buildService(service);
        services.add(controller);
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service),
                controller.get().onBind(intent));
        return controller;
    }

    public static void bind(Application app, Class<? extends Service> service) {
        // Uses an explicit intent for the class.
        bind(app, service, new Intent(app, service));
    }

    /** Binds the route provider service, found by the router through its intent filter. */
    public static void bindRouteProvider(Application app) {
        // The router binds providers by this action. The component narrows the binding to the
        // app's own provider.
        bind(app, VLCMediaRouteProviderService.class, new Intent("android.media.MediaRouteProviderService")
                .setComponent(new ComponentName(app, VLCMediaRouteProviderService.class)));
    }

    /**
     * Installs Play services' Chromecast route provider (its stand-in) as a phone has it: found by
     * the router through its intent filter, bound with its own binder.
     */
    public static void bindChromecastProvider(Application app) {
        ComponentName chromecast = new ComponentName(app, CastRouteProviderService.class);
        // The service and its filter are registered with the package manager, so the router's
        // intent query finds this provider.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(chromecast);
        shadowOf(app.getPackageManager()).addIntentFilterForService(chromecast,
                new IntentFilter(MediaRouteProviderService.SERVICE_INTERFACE));
        bind(app, CastRouteProviderService.class,
                new Intent(MediaRouteProviderService.SERVICE_INTERFACE).setComponent(chromecast));
    }

    /**
     * This list is static, so services stay in it across tests until destroyAll() empties it.
     */
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** Lets pending work end, goes back to the phone's route (that stops the VLC poller) and ends the services. */
    public static void destroyAll() {
        // Pending main-looper work runs before the route changes and the services end.
        ShadowLooper.idleMainLooper();
        // Unselecting returns the router to its default route.
        MediaRouter.getInstance(RuntimeEnvironment.getApplication()).unselect(MediaRouter.UNSELECT_REASON_UNKNOWN);
        for (ServiceController<? extends Service> controller : services) {
            // Services are destroyed in the order they were bound.
            controller.destroy();
        }
        services.clear();
    }

    /** The route button's menu item, as the main screen's menu holds it. */
    public static MenuItem routeMenuItem(Context context) {
        // A standalone menu holds the one item, so no activity is needed.
        MenuItem item = new MenuBuilder(context).add("route");
        MenuItemCompat.setActionProvider(item, new MediaRouteActionProvider(context));
        return item;
    }

    /** The router's route whose id holds the given text, or null. */
    public static MediaRouter.RouteInfo route(Context context, String idPart) {
        // Ids are matched by substring, and routes are searched in router order. The first id that
        // contains idPart wins.
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(context).getRoutes()) {
            if (route.getId().contains(idPart)) {
                return route;
            }
        }
        return null;
    }
}
