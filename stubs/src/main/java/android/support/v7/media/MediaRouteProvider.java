// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers: a source of routes. It publishes them with setDescriptor, hears the router's
// discovery request and makes a RouteController for the route the router selects.
package android.support.v7.media;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public abstract class MediaRouteProvider {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    MediaRouteProviderDescriptor descriptor;
    /** Set while the router holds this provider; route ids are idPrefix + ":" + descriptor id. */
    MediaRouter router;
    String idPrefix;

    public MediaRouteProvider(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public final Handler getHandler() {
        return handler;
    }

    /** Publishes the routes; the router adds, updates and removes its RouteInfos to match. */
    public final void setDescriptor(MediaRouteProviderDescriptor descriptor) {
        this.descriptor = descriptor;
        // The router is updated at once, inside this call; the library instead posts the change to
        // the provider's handler and delivers it later.
        if (router != null) {
            router.updateProviderRoutes(this);
        }
    }

    public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
    }

    public RouteController onCreateRouteController(String routeId) {
        return null;
    }

    /** Controls one selected route; the router hands it the route's control requests. */
    public static abstract class RouteController {
        public void onRelease() {
        }

        public void onSelect() {
        }

        public void onUnselect() {
        }

        /** Returns true when the request is handled; the answer then goes to the callback. */
        public boolean onControlRequest(Intent intent, MediaRouter.ControlRequestCallback callback) {
            return false;
        }
    }
}
