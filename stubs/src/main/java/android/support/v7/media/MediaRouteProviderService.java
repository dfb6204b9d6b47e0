// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers: a service that holds one MediaRouteProvider. The router finds it by its
// intent filter (SERVICE_INTERFACE), binds to it and, given this service's own local binder,
// takes its provider.
package android.support.v7.media;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class MediaRouteProviderService extends Service {
    public static final String SERVICE_INTERFACE = "android.media.MediaRouteProviderService";

    private final IBinder binder = new ProviderBinder(this);
    private MediaRouteProvider provider;

    public abstract MediaRouteProvider onCreateMediaRouteProvider();

    public MediaRouteProvider getMediaRouteProvider() {
        return provider;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        provider = onCreateMediaRouteProvider();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any intent gets this in-process binder here; the library's service answers only
        // SERVICE_INTERFACE intents, through a Messenger that works across processes.
        return binder;
    }

    /** The in-process binder through which the router reaches the provider. */
    static final class ProviderBinder extends Binder {
        final MediaRouteProviderService service;

        ProviderBinder(MediaRouteProviderService service) {
            this.service = service;
        }
    }
}
