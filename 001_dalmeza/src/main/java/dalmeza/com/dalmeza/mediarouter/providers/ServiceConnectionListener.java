/*
 * Mirrors a service binding into the manager's serviceBound flag: true once connected, false when
 * the connection is lost.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionListener implements ServiceConnection {

    final MediaRouteManager manager;

    ServiceConnectionListener(final MediaRouteManager manager){
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {

        this.manager.serviceBound = true;

    }



    @Override
    public void onServiceDisconnected(ComponentName name) {

        // Android calls this when the connection drops unexpectedly, not on an ordinary unbind.
        this.manager.serviceBound = false;

    }
}
