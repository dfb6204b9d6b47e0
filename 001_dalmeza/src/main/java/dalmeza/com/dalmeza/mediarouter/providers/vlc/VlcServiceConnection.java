package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Exposes the bound discovery service to the provider; the field is null before connecting and
 * after disconnecting.
 */
class VlcServiceConnection
    implements ServiceConnection
{

    final VlcRouteProvider provider;

    VlcServiceConnection(VlcRouteProvider vlcrouteprovider)
    {
       provider = vlcrouteprovider;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // The cast requires the in-process LocalBinder.
        provider.discoveryService = ((LocalBinder)ibinder).getService();
    }

    public void onServiceDisconnected(ComponentName componentname)
    {
        provider.discoveryService = null;
    }
}
