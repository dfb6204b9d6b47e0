/*
 * Any broadcast it receives reopens the discovery forced-scan window through
 * VLCDiscoveryService.scheduleForcedScan, whatever the intent holds.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForceScanReceiver extends BroadcastReceiver {
    final VLCDiscoveryService service;

    ForceScanReceiver(VLCDiscoveryService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        VLCDiscoveryService.scheduleForcedScan();
    }
}
