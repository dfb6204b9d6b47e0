/*
 * Hosts the media route provider: it creates a VlcRouteProvider for the framework and calls its
 * unregisterAll before the service is destroyed.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.support.v7.media.MediaRouteProvider;
import android.support.v7.media.MediaRouteProviderService;

/**
 * Media route provider service which publishes routes for VLC players.
 */
public class VLCMediaRouteProviderService extends MediaRouteProviderService {
    @Override
    public MediaRouteProvider onCreateMediaRouteProvider() {
        return new VlcRouteProvider(this);
    }

    @Override
    public void onDestroy() {
        ((VlcRouteProvider)getMediaRouteProvider()).unregisterAll();
        super.onDestroy();
    }
}
