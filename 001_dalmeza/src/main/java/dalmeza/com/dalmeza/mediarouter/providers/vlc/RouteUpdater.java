/*
 * Rebuilds the whole route descriptor from provider.hosts and hands it to the provider. Each host
 * becomes one remote-playback route that carries its connection details as extras. Hosts that need
 * or reject a password get a fixed id and a prompt name instead. With no hosts, a single local
 * placeholder route is published. The task runs on the provider's handler through
 * VlcRouteProvider.scheduleUpdate.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.media.MediaRouteProviderDescriptor;
import android.support.v7.media.MediaRouter;

import dalmeza.com.dalmeza.R;

import java.util.Iterator;
import java.util.Map;

class RouteUpdater implements Runnable
{

    final VlcRouteProvider provider;

    RouteUpdater(VlcRouteProvider vlcRouteProvider)
    {
        provider = vlcRouteProvider;
    }

    public void run()
    {
        MediaRouteProviderDescriptor.Builder builder = new MediaRouteProviderDescriptor.Builder();
        Iterator iterator = provider.hosts.entrySet().iterator();
        while (iterator.hasNext())
        {
            VlcHost host = (VlcHost)((Map.Entry)iterator.next()).getValue();
            Bundle bundle = new Bundle();
            bundle.putString("VLC_HOST", host.host);
            bundle.putString("VLC_PORT", host.port);
            bundle.putString("VLC_HTTP_PASSWORD", host.password);
            bundle.putInt("VLC_API_VERSION", host.apiVersion);
            bundle.putString("VLC_VERSION_NAME", host.versionName);
            bundle.putString("LOCAL_HTTPD_SERVICE_ADDRESS", (new StringBuilder()).append("http://").append(host.localAddress).append(":26458").toString());
            bundle.putString("ROUTE_TYPE", "VLC");
            bundle.putBoolean("VLC_HTTP_PASSWORD_REQUIRED", host.passwordRequired);
            bundle.putBoolean("VLC_HTTP_PASSWORD_WRONG", host.wrongPassword);
            String name = "VLC Media Player (PC/Mac)";
            String description = (new StringBuilder()).append(provider.getContext().getString(R.string.ready_to_connect_to)).append(" ").append(host.host).append(":").append(host.port).toString();
            // A ready route uses the host id, which is also its key in provider.hosts, so its
            // controller can find the host by route id.
            String routeId = host.getId();
            // A required password takes precedence over a wrong one. These fixed ids make
            // onCreateRouteController return a NoVlcRouteController.
            if (host.passwordRequired)
            {
                name = provider.getContext().getString(R.string.vlc_http_password_required);
                description = provider.getContext().getString(R.string.novlc_route_description);
                routeId = "VLC_ROUTE_PASSWORD_REQUIRED";
            } else
            if (host.wrongPassword)
            {
                name = provider.getContext().getString(R.string.vlc_http_password_wrong);
                description = provider.getContext().getString(R.string.novlc_route_description);
                routeId = "VLC_ROUTE_PASSWORD_WRONG";
            }
            // Volume max 320 matches the range setVolume accepts.
            builder.addRoute((new android.support.v7.media.MediaRouteDescriptor.Builder(routeId, name)).setDescription(description).addControlFilters(VlcRouteProvider.controlFilters).setPlaybackStream(AudioManager.STREAM_MUSIC).setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE).setVolumeHandling(MediaRouter.RouteInfo.PLAYBACK_VOLUME_VARIABLE).setVolumeMax(320).setVolume(host.volume).setExtras(bundle).build());
        }

        if (provider.hosts.isEmpty())
        {
            new Bundle();
            // The placeholder has local playback and no volume handling. Its id NO_VLC_ROUTE also
            // maps to NoVlcRouteController.
            builder.addRoute((new android.support.v7.media.MediaRouteDescriptor.Builder("NO_VLC_ROUTE", provider.getContext().getString(R.string.novlc_route_name))).setDescription(provider.getContext().getString(R.string.novlc_route_description)).addControlFilters(VlcRouteProvider.controlFilters).setPlaybackStream(AudioManager.STREAM_MUSIC).setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL).build());
        }
        // The new descriptor replaces the previous one, so hosts removed from the map drop out of
        // the route list.
        provider.setDescriptor(builder.build());
    }
}
