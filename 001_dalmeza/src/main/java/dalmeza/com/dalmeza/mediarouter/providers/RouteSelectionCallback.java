package dalmeza.com.dalmeza.mediarouter.providers;

import android.content.Intent;
import android.support.v7.media.MediaRouter;

import dalmeza.com.dalmeza.httpd.HTTPDService;

class RouteSelectionCallback extends MediaRouter.Callback {
    final MediaRouteManager provider;

    RouteSelectionCallback(MediaRouteManager provider) {
        super();
        this.provider = provider;
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
        // Any added route makes the menu item visible. Listeners get event 6 here and event 7 on
        // removal.
        this.provider.menuItem.setVisible(true);
        this.provider.notifyListeners(6, info);
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
        if (info.equals(this.provider.selectedRoute)) {
        }
        this.provider.notifyListeners(7, info);
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {

        // An id carrying one of these status markers is unselected at once and reported as state
        // 14, 15 or 16. No service is bound and nothing is connected.
        if (info.getId().contains("NO_VLC_ROUTE")) {
            provider.router.unselect(0);
            provider.dispatchState(14);
            return;
        }
        if (info.getId().contains("VLC_ROUTE_PASSWORD_REQUIRED")) {
            provider.router.unselect(0);
            provider.dispatchState(15);
            return;
        }
        if (info.getId().contains("VLC_ROUTE_PASSWORD_WRONG")) {
            provider.router.unselect(0);
            provider.dispatchState(16);
            return;
        }

        // Flag 1 is Context.BIND_AUTO_CREATE. The bind happens before the route is stored and the
        // provider connects.
        provider.context.bindService(new Intent(provider.context, HTTPDService.class), provider.serviceConnection, 1);
        this.provider.selectedRoute = info;
        this.provider.selectRoute(info);
        this.provider.provider.connect(info);
    }

    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
        this.provider.stopProvider();
        // Reselects whatever route the router now reports as selected.
        this.provider.selectRoute(provider.router.getSelectedRoute());
        // Unbinds only while bound, because unbinding a connection that is not bound throws. The
        // flag is cleared either way.
        if (this.provider.serviceBound) {
            this.provider.context.unbindService(this.provider.serviceConnection);
        }
        this.provider.serviceBound = false;
        this.provider.dispatchState(9);
    }
}
