/*
 * Hands the bound discovery service to the provider and clears it on disconnect, so the provider
 * forwards scan settings only while the service is bound.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class VlcServiceConnection
    implements ServiceConnection
{

    final VlcRouteProvider provider;

    VlcServiceConnection(VlcRouteProvider provider)
    {
       this.provider = provider;
    }

    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        // The cast expects the service to return a LocalBinder.
        provider.discoveryService = ((LocalBinder)binder).getService();
    }

    public void onServiceDisconnected(ComponentName name)
    {
        provider.discoveryService = null;
    }
}
