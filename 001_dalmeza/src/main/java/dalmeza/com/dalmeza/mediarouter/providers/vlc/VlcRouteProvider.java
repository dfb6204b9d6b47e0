/*
 * Publishes the VLC players found on the network as media routes. Discovery results arrive as
 * local broadcasts. VlcStatusReceiver applies them to the hosts map and calls scheduleUpdate, and
 * RouteUpdater then rebuilds the descriptor from that map on the provider's handler. The provider
 * binds the discovery service and, once the connection sets discoveryService, passes it the
 * active-scan setting from discovery requests. The route id decides whether a placeholder
 * controller or a real VlcRouteController is created.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteDiscoveryRequest;
import android.support.v7.media.MediaRouteProvider;

import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class VlcRouteProvider extends MediaRouteProvider
{

    private Runnable updateRoutesTask;

    private BroadcastReceiver statusReceiver;

    ServiceConnection vlcConnection;

    /**
     * Keyed by VlcHost id. VlcStatusReceiver writes it; RouteUpdater and the controllers read it.
     */
    Map hosts;

    /**
     * Null until the service connection delivers the binder, and null again after a disconnect.
     */
    VLCDiscoveryService discoveryService;

    /**
     * Shared by every published route and built once in the static block.
     */
    static final ArrayList controlFilters;

    public VlcRouteProvider(Context context)
    {
        super(context);
           // The receiver, the update task and the map are created before binding and scheduling,
           // because both use them. With an empty map, the first update publishes the placeholder
           // route.
           statusReceiver = new VlcStatusReceiver(this);
          updateRoutesTask = new RouteUpdater(this);
        discoveryService = null;
       hosts = new HashMap();
       bindAndRegister();
        scheduleUpdate();
    }
    final void scheduleUpdate()
    {
        // Removing a pending run before posting merges several changes made before the handler
        // runs into one rebuild.
        getHandler().removeCallbacks(updateRoutesTask);
        getHandler().post(updateRoutesTask);
    }

    public void unregisterAll()
    {
        // Undoes both steps of bindAndRegister.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
        getContext().unbindService(vlcConnection);
    }

    private static void addDataTypeOrThrow(IntentFilter filter, String type)
    {
        try
        {
            filter.addDataType(type);
            return;
        }
        catch (android.content.IntentFilter.MalformedMimeTypeException e)
        {
            // The checked exception becomes unchecked, so a malformed type makes class
            // initialization fail.
            throw new RuntimeException(e);
        }
    }

    void bindAndRegister()
    {
        Intent intent = new Intent(getContext(), VLCDiscoveryService.class);
        vlcConnection = new VlcServiceConnection(this);
        // Binding is asynchronous, so discoveryService stays null until VlcServiceConnection
        // receives the service.
        getContext().bindService(intent, vlcConnection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter("dalmeza.com.dalmeza.vlc.ACTION_VLC_NOT_AVAILABLE");
        filter.addAction("dalmeza.com.dalmeza.vlc.ACTION_VLC_AVAILABLE");
        filter.addAction("dalmeza.com.dalmeza.vlc.ACTION_VLC_REMOVE_ALL");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(statusReceiver, filter);
    }

    public MediaRouteProvider.RouteController onCreateRouteController(String routeId)
    {
        // The three placeholder ids set by RouteUpdater get a controller without playback; any
        // other id is treated as a host id.
        if (routeId.equals("NO_VLC_ROUTE") || routeId.equals("VLC_ROUTE_PASSWORD_REQUIRED") || routeId.equals("VLC_ROUTE_PASSWORD_WRONG"))
            return new NoVlcRouteController(this);
        else
            return new VlcRouteController(this, routeId);
    }

    public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request)
    {
        super.onDiscoveryRequestChanged(request);
        boolean forceScan;
        // A request that arrives before the service is bound is not forwarded.
        if (discoveryService != null)
        {
            if (request != null && request.isActiveScan() && request.getSelector() != null)
            {
                Iterator iterator = request.getSelector().getControlCategories().iterator();
                do
                {
                    if (!iterator.hasNext())
                        break;
                    String category = (String)iterator.next();
                } while (true);
                // Active scanning is forced only for an active-scan request whose selector
                // includes the Cast category for this application id. Any other request turns it
                // off.
                if (request.getSelector().hasControlCategory(CastMediaControlIntent.categoryForCast("CC1AD845")))
                    forceScan = true;
                else
                    forceScan = false;
            } else
            {
                forceScan = false;
            }
            discoveryService.setForceActiveScanning(forceScan);
        }
    }

    static
    {
        IntentFilter filter = new IntentFilter();
        filter.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
        filter.addAction(MediaControlIntent.ACTION_PLAY);
        filter.addAction(MediaControlIntent.ACTION_SEEK);
        filter.addAction(MediaControlIntent.ACTION_GET_STATUS);
        filter.addAction(MediaControlIntent.ACTION_PAUSE);
        filter.addAction(MediaControlIntent.ACTION_RESUME);
        filter.addAction(MediaControlIntent.ACTION_STOP);
        filter.addAction(MediaControlIntent.ACTION_ENQUEUE);
        filter.addAction(MediaControlIntent.ACTION_REMOVE);
        filter.addAction(MediaControlIntent.ACTION_START_SESSION);
        filter.addAction(MediaControlIntent.ACTION_GET_SESSION_STATUS);
        filter.addAction(MediaControlIntent.ACTION_END_SESSION);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        filter.addDataScheme("rtsp");
        filter.addDataScheme("file");
        addDataTypeOrThrow(filter, "video/*");
        controlFilters = new ArrayList();
        controlFilters.add(filter);
    }

}
