/*
 * Controller for placeholder routes; it overrides no request handling, so control requests fall to
 * the base RouteController.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.support.v7.media.MediaRouteProvider.RouteController;

final class NoVlcRouteController extends RouteController
{

    final VlcRouteProvider provider;

    NoVlcRouteController(VlcRouteProvider provider)
    {
       super();
        this.provider = provider;
    }
}
