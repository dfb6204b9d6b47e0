/*
 * Binder returned by VLCDiscoveryService.onBind so in-process clients can reach the service
 * instance.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.os.Binder;

public class LocalBinder extends Binder {
    final VLCDiscoveryService service;

    public LocalBinder(VLCDiscoveryService service) {
        this.service = service;
    }

    VLCDiscoveryService getService() {
        return service;
    }

}
