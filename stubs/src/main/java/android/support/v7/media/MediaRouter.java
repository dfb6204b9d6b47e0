// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers. One router per application keeps a default (local) route, selected at start,
// and the routes that provider services publish. It finds those services as Android does (an
// intent filter for MediaRouteProviderService.SERVICE_INTERFACE, then bindService), selects and
// unselects routes through their RouteControllers, tells callbacks, and hands control requests to
// the selected route's controller, answering on the main thread.
package android.support.v7.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;
    public static final int UNSELECT_REASON_UNKNOWN = 0;

    private static final int ROUTE_ADDED = 1;
    private static final int ROUTE_REMOVED = 2;
    private static final int ROUTE_SELECTED = 3;
    private static final int ROUTE_UNSELECTED = 4;

    private static MediaRouter instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<CallbackRecord> callbacks = new ArrayList<>();
    private final ArrayList<MediaRouteProvider> providers = new ArrayList<>();
    private final ArrayList<RouteInfo> routes = new ArrayList<>();
    private final RouteInfo defaultRoute;
    private RouteInfo selectedRoute;
    private MediaRouteProvider.RouteController selectedController;
    private MediaRouteDiscoveryRequest discoveryRequest;
    private MediaSessionCompat mediaSession;
    private boolean providerServicesBound;

    private MediaRouter(Context context) {
        this.context = context;
        defaultRoute = new RouteInfo(this, null, "local_media_route", "local_media_route");
        defaultRoute.name = "Phone";
        routes.add(defaultRoute);
        selectedRoute = defaultRoute;
    }

    /**
     * Any thread may call this here, and a different application context replaces the router and
     * its routes; the library insists on the main thread and throws IllegalStateException
     * otherwise.
     */
    public static MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new MediaRouter(application);
        }
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(routes);
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public void setMediaSessionCompat(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    /**
     * A null selector or callback is not checked here; the library throws IllegalArgumentException
     * for either.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        CallbackRecord record = findRecord(callback);
        if (record == null) {
            record = new CallbackRecord(callback);
            callbacks.add(record);
        }
        record.selector = selector;
        record.flags = flags;
        bindProviderServices();
        updateDiscoveryRequest();
    }

    public void removeCallback(Callback callback) {
        CallbackRecord record = findRecord(callback);
        if (record != null) {
            callbacks.remove(record);
            updateDiscoveryRequest();
        }
    }

    /** Releases the previous route's controller, makes and selects the new one, tells callbacks. */
    public void selectRoute(RouteInfo route) {
        // A null route is not checked here; the library throws IllegalArgumentException for it
        // before anything changes.
        if (route == selectedRoute) {
            return;
        }
        RouteInfo previous = selectedRoute;
        if (selectedController != null) {
            selectedController.onUnselect();
            selectedController.onRelease();
            selectedController = null;
        }
        selectedRoute = route;
        if (route.provider != null) {
            selectedController = route.provider.onCreateRouteController(route.descriptorId);
            if (selectedController != null) {
                selectedController.onSelect();
            }
        }
        dispatch(ROUTE_UNSELECTED, previous);
        dispatch(ROUTE_SELECTED, route);
    }

    /** Goes back to the default route. */
    public void unselect(int reason) {
        // The reason is ignored here; the library checks its range, throwing
        // IllegalArgumentException, and passes it on to the controller's onUnselect.
        selectRoute(defaultRoute);
    }

    private CallbackRecord findRecord(Callback callback) {
        for (CallbackRecord record : callbacks) {
            if (record.callback == callback) {
                return record;
            }
        }
        return null;
    }

    /** A callback hears of a route only when the route matches the callback's selector. */
    private void dispatch(int event, RouteInfo route) {
        for (CallbackRecord record : new ArrayList<>(callbacks)) {
            if (!callbacks.contains(record) || !route.matchesSelector(record.selector)) {
                continue;
            }
            if (event == ROUTE_ADDED) {
                record.callback.onRouteAdded(this, route);
            } else if (event == ROUTE_REMOVED) {
                record.callback.onRouteRemoved(this, route);
            } else if (event == ROUTE_SELECTED) {
                record.callback.onRouteSelected(this, route);
            } else {
                record.callback.onRouteUnselected(this, route);
            }
        }
    }

    /** The merged selectors of the callbacks that ask for discovery, told to every provider. */
    private void updateDiscoveryRequest() {
        MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
        boolean discover = false;
        boolean activeScan = false;
        for (CallbackRecord record : callbacks) {
            if ((record.flags & (CALLBACK_FLAG_REQUEST_DISCOVERY | CALLBACK_FLAG_PERFORM_ACTIVE_SCAN)) != 0) {
                discover = true;
                activeScan |= (record.flags & CALLBACK_FLAG_PERFORM_ACTIVE_SCAN) != 0;
                for (String category : record.selector.getControlCategories()) {
                    builder.addControlCategory(category);
                }
            }
        }
        discoveryRequest = discover ? new MediaRouteDiscoveryRequest(builder.build(), activeScan) : null;
        for (MediaRouteProvider provider : providers) {
            provider.onDiscoveryRequestChanged(discoveryRequest);
        }
    }

    /** Binds every service that declares the provider service's intent filter, once. */
    private void bindProviderServices() {
        if (providerServicesBound) {
            return;
        }
        providerServicesBound = true;
        Intent query = new Intent(MediaRouteProviderService.SERVICE_INTERFACE);
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(query, 0)) {
            ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            context.bindService(new Intent(query).setComponent(component), new ProviderConnection(),
                    Context.BIND_AUTO_CREATE);
        }
    }

    private void addProvider(MediaRouteProvider provider, ComponentName component) {
        if (providers.contains(provider)) {
            return;
        }
        providers.add(provider);
        provider.router = this;
        provider.idPrefix = component.flattenToShortString();
        if (discoveryRequest != null) {
            provider.onDiscoveryRequestChanged(discoveryRequest);
        }
        updateProviderRoutes(provider);
    }

    private void removeProvider(MediaRouteProvider provider) {
        if (providers.remove(provider)) {
            provider.router = null;
            provider.descriptor = null;
            updateProviderRoutes(provider);
        }
    }

    /** Makes this router's routes of the provider match its current descriptor. */
    void updateProviderRoutes(MediaRouteProvider provider) {
        List<MediaRouteDescriptor> descriptors = provider.descriptor != null
                ? provider.descriptor.routes : Collections.<MediaRouteDescriptor>emptyList();
        for (RouteInfo route : new ArrayList<>(routes)) {
            if (route.provider == provider && findDescriptor(descriptors, route.descriptorId) == null) {
                if (route == selectedRoute) {
                    unselect(UNSELECT_REASON_UNKNOWN);
                }
                routes.remove(route);
                dispatch(ROUTE_REMOVED, route);
            }
        }
        for (MediaRouteDescriptor descriptor : descriptors) {
            RouteInfo route = findRoute(provider, descriptor.id);
            boolean added = route == null;
            if (added) {
                route = new RouteInfo(this, provider, descriptor.id, provider.idPrefix + ":" + descriptor.id);
                routes.add(route);
            }
            route.name = descriptor.name;
            route.extras = descriptor.extras;
            route.controlFilters = descriptor.controlFilters;
            if (added) {
                dispatch(ROUTE_ADDED, route);
            }
        }
    }

    private static MediaRouteDescriptor findDescriptor(List<MediaRouteDescriptor> descriptors, String id) {
        for (MediaRouteDescriptor descriptor : descriptors) {
            if (descriptor.id.equals(id)) {
                return descriptor;
            }
        }
        return null;
    }

    private RouteInfo findRoute(MediaRouteProvider provider, String descriptorId) {
        for (RouteInfo route : routes) {
            if (route.provider == provider && route.descriptorId.equals(descriptorId)) {
                return route;
            }
        }
        return null;
    }

    /** Only the selected route's controller takes requests; an unhandled one answers an error. */
    void sendControlRequest(RouteInfo route, Intent intent, ControlRequestCallback callback) {
        // Answers go through MainThreadReply here, posted to the main thread and given at most
        // once; the library hands the caller's callback to the controller as it is and calls
        // onError directly.
        ControlRequestCallback reply = new MainThreadReply(mainHandler, callback);
        if (route != selectedRoute || selectedController == null
                || !selectedController.onControlRequest(intent, reply)) {
            reply.onError(null, null);
        }
    }

    private final class ProviderConnection implements ServiceConnection {
        private MediaRouteProvider provider;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof MediaRouteProviderService.ProviderBinder) {
                provider = ((MediaRouteProviderService.ProviderBinder) binder).service.getMediaRouteProvider();
                if (provider != null) {
                    addProvider(provider, name);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (provider != null) {
                removeProvider(provider);
            }
        }
    }

    private static final class CallbackRecord {
        final Callback callback;
        MediaRouteSelector selector;
        int flags;

        CallbackRecord(Callback callback) {
            this.callback = callback;
        }
    }

    /** Hands the controller's answer, from whatever thread, once to the caller on the main thread. */
    private static final class MainThreadReply extends ControlRequestCallback {
        private final Handler handler;
        private final ControlRequestCallback callback;
        private boolean answered;

        MainThreadReply(Handler handler, ControlRequestCallback callback) {
            this.handler = handler;
            this.callback = callback;
        }

        private synchronized boolean firstAnswer() {
            boolean first = !answered && callback != null;
            answered = true;
            return first;
        }

        @Override
        public void onResult(final Bundle data) {
            if (firstAnswer()) {
                handler.post(() -> callback.onResult(data));
            }
        }

        @Override
        public void onError(final String error, final Bundle data) {
            if (firstAnswer()) {
                handler.post(() -> callback.onError(error, data));
            }
        }
    }

    public static final class RouteInfo {
        public static final int PLAYBACK_TYPE_LOCAL = 0;
        public static final int PLAYBACK_TYPE_REMOTE = 1;
        public static final int PLAYBACK_VOLUME_VARIABLE = 1;

        private final MediaRouter router;
        final MediaRouteProvider provider;
        final String descriptorId;
        private final String uniqueId;
        String name;
        Bundle extras;
        List<IntentFilter> controlFilters = new ArrayList<>();

        RouteInfo(MediaRouter router, MediaRouteProvider provider, String descriptorId, String uniqueId) {
            this.router = router;
            this.provider = provider;
            this.descriptorId = descriptorId;
            this.uniqueId = uniqueId;
        }

        public String getId() {
            return uniqueId;
        }

        public String getName() {
            return name;
        }

        public Bundle getExtras() {
            return extras;
        }

        public boolean isDefault() {
            return this == router.defaultRoute;
        }

        /** True when one of the route's control filters has one of the selector's categories. */
        public boolean matchesSelector(MediaRouteSelector selector) {
            for (IntentFilter filter : controlFilters) {
                for (String category : selector.getControlCategories()) {
                    if (filter.hasCategory(category)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public void sendControlRequest(Intent intent, ControlRequestCallback callback) {
            router.sendControlRequest(this, intent, callback);
        }
    }

    public static abstract class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static abstract class ControlRequestCallback {
        public void onResult(Bundle data) {
        }

        public void onError(String error, Bundle data) {
        }
    }
}
