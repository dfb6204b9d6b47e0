/*
 * Applies discovery broadcasts to the provider's hosts map, and republishes routes only when the
 * map actually changes.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VlcStatusReceiver extends BroadcastReceiver
{

    final VlcRouteProvider provider;

    VlcStatusReceiver(VlcRouteProvider provider)
    {
       super();
       this.provider = provider;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("dalmeza.com.dalmeza.vlc.ACTION_VLC_AVAILABLE"))
        {
            VlcHost host = new VlcHost(provider, intent);
            // A repeated announcement for an existing id is ignored, so its volume and flags are
            // not refreshed.
            if (!provider.hosts.containsKey(host.getId()))
            {
                provider.hosts.put(host.getId(), host);
                provider.scheduleUpdate();
            }
        } else
        if (intent.getAction().equals("dalmeza.com.dalmeza.vlc.ACTION_VLC_NOT_AVAILABLE"))
        {
            // The id is rebuilt from the broadcast's hostname, port and password extras. Removing
            // an unknown id triggers no update.
            if (provider.hosts.remove((new VlcHost(provider, intent)).getId()) != null)
                provider.scheduleUpdate();
        } else
        if (intent.getAction().equals("dalmeza.com.dalmeza.vlc.ACTION_VLC_REMOVE_ALL"))
        {
            // Clearing always republishes, which leaves only the placeholder route.
            provider.hosts.clear();
            provider.scheduleUpdate();
        }
    }
}
