/*
 * Reacts to preference-change broadcasts on behalf of the discovery thread. When the password or
 * the port set in the extras differs from the current one, it broadcasts a local remove-all
 * request and stores the new value as pending. It then raises restartRequested so DiscoveryThread
 * cuts its sweep short and applies the value.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

class PreferencesReceiver extends BroadcastReceiver {

    final DiscoveryThread discovery;

    PreferencesReceiver(DiscoveryThread discovery) {
        this.discovery = discovery;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras().containsKey("VLC_HTTP_PASSWORD")
                && !intent.getExtras().getString("VLC_HTTP_PASSWORD").equals(discovery.httpPassword)) {
            Intent wipe = new Intent();
            wipe.setAction("dalmeza.com.dalmeza.vlc.ACTION_VLC_REMOVE_ALL");
            android.support.v4.content.LocalBroadcastManager.getInstance(discovery.context).sendBroadcast(wipe);

            // Set before taking the lock; the discovery loop reads it only after seeing the flag,
            // under the same monitor.
            discovery.pendingPassword = intent.getExtras().getString("VLC_HTTP_PASSWORD");
            synchronized (discovery) {
                discovery.restartRequested = true;
                // Opening the scan window makes the restarted loop keep sweeping instead of
                // idling.
                VLCDiscoveryService.scheduleForcedScan();
            }
        }
        if (intent.getExtras().containsKey("VLC_HTTP_PORTS")) {
            Set newPorts = new HashSet();
            String[] portStrings = intent.getExtras().getString("VLC_HTTP_PORTS").split(",");
            for (String port : portStrings) {
                newPorts.add(Integer.parseInt(port.trim()));
            }
            // Parsed the same way as loadPreferences, so "9090,8080" equals {8080, 9090} and
            // triggers no restart; a non-numeric entry throws.
            if (newPorts.equals(discovery.ports) == false) {
                Intent wipe = new Intent();
                wipe.setAction("dalmeza.com.dalmeza.vlc.ACTION_VLC_REMOVE_ALL");
                android.support.v4.content.LocalBroadcastManager.getInstance(discovery.context).sendBroadcast(wipe);

                discovery.pendingPorts = newPorts;
                synchronized (discovery) {
                    discovery.restartRequested = true;
                    VLCDiscoveryService.scheduleForcedScan();
                }
            }
        }
    }
}
