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

    public void onReceive(Context arg0, Intent arg1) {
        if (arg1.getExtras().containsKey("VLC_HTTP_PASSWORD")
                && !arg1.getExtras().getString("VLC_HTTP_PASSWORD").equals(discovery.httpPassword)) {
            Intent wipe = new Intent();
            wipe.setAction("dalmeza.com.dalmeza.vlc.ACTION_VLC_REMOVE_ALL");
            android.support.v4.content.LocalBroadcastManager.getInstance(discovery.context).sendBroadcast(wipe);

            discovery.pendingPassword = arg1.getExtras().getString("VLC_HTTP_PASSWORD");
            synchronized (discovery) {
                discovery.restartRequested = true;
                VLCDiscoveryService.scheduleForcedScan();
            }
        }
        if (arg1.getExtras().containsKey("VLC_HTTP_PORTS")) {
            Set newPorts = new HashSet();
            String[] portStrings = arg1.getExtras().getString("VLC_HTTP_PORTS").split(",");
            for (String s : portStrings) {
                newPorts.add(Integer.parseInt(s.trim()));
            }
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
