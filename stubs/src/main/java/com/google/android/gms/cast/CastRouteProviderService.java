package com.google.android.gms.cast;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.media.MediaRouteDescriptor;
import android.support.v7.media.MediaRouteDiscoveryRequest;
import android.support.v7.media.MediaRouteProvider;
import android.support.v7.media.MediaRouteProviderDescriptor;
import android.support.v7.media.MediaRouteProviderService;

import java.util.Collections;

/**
 * Stand-in for the media route provider of Play services, which publishes the routes of the
 * Chromecasts on the network. Its network holds one Chromecast, "Living room", which can run
 * whichever receiver app a discovery request asks for: its route carries that app's category and
 * the device id in its extras. Written from the app's callers only.
 */
public class CastRouteProviderService extends MediaRouteProviderService {

    @Override
    public MediaRouteProvider onCreateMediaRouteProvider() {
        return new MediaRouteProvider(this) {
            @Override
            public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
                IntentFilter filter = new IntentFilter();
                if (request != null) {
                    for (String category : request.getSelector().getControlCategories()) {
                        if (category.startsWith(CastMediaControlIntent.categoryForCast(""))) {
                            filter.addCategory(category);
                        }
                    }
                }
                if (filter.countCategories() == 0) {
                    return;
                }
                Bundle extras = new Bundle();
                extras.putString(CastDevice.EXTRA_CAST_DEVICE_ID, "living-room");
                setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(
                        new MediaRouteDescriptor.Builder("chromecast-living-room", "Living room")
                                .addControlFilters(Collections.singletonList(filter)).setExtras(extras).build())
                        .build());
            }
        };
    }
}
