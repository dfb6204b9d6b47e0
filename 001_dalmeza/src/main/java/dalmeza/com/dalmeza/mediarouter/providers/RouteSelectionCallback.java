/*
 * Reacts to MediaRouter changes for MediaRouteManager. Added and removed routes are passed on as
 * events 6 and 7 with the route. Selecting a usable route binds the HTTP service, records the
 * route, picks a provider and connects it. Unselecting stops the provider, picks a provider for
 * the router's current route, unbinds the service when bound and reports event 9.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.content.Context;
import android.content.Intent;
import android.support.v7.media.MediaRouter;

import dalmeza.com.dalmeza.httpd.HTTPDService;

class RouteSelectionCallback extends MediaRouter.Callback {
    final MediaRouteManager manager;

    RouteSelectionCallback(MediaRouteManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
        // The menu item is shown on any addition, and this callback never hides it.
        this.manager.menuItem.setVisible(true);
        this.manager.notifyListeners(6, info);
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
        if (info.equals(this.manager.selectedRoute)) {
        }
        this.manager.notifyListeners(7, info);
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {

        // An id carrying one of these status markers is unselected at once and reported as event
        // 14, 15 or 16. No service is bound and nothing is connected.
        if (info.getId().contains("NO_VLC_ROUTE")) {
            manager.router.unselect(MediaRouter.UNSELECT_REASON_UNKNOWN);
            manager.dispatchEvent(14);
            return;
        }
        if (info.getId().contains("VLC_ROUTE_PASSWORD_REQUIRED")) {
            manager.router.unselect(MediaRouter.UNSELECT_REASON_UNKNOWN);
            manager.dispatchEvent(15);
            return;
        }
        if (info.getId().contains("VLC_ROUTE_PASSWORD_WRONG")) {
            manager.router.unselect(MediaRouter.UNSELECT_REASON_UNKNOWN);
            manager.dispatchEvent(16);
            return;
        }

        // The bind happens before the route is stored and the provider connects.
        manager.context.bindService(new Intent(manager.context, HTTPDService.class), manager.serviceConnection, Context.BIND_AUTO_CREATE);
        this.manager.selectedRoute = info;
        this.manager.selectProvider(info);
        this.manager.provider.connect(info);
    }

    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
        this.manager.stopProvider();
        // MediaRouter.getSelectedRoute never returns null, so a provider is picked even when no
        // cast route remains.
        this.manager.selectProvider(manager.router.getSelectedRoute());
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag guards the call. The flag is cleared either way.
        if (this.manager.serviceBound) {
            this.manager.context.unbindService(this.manager.serviceConnection);
        }
        this.manager.serviceBound = false;
        this.manager.dispatchEvent(9);
    }
}
