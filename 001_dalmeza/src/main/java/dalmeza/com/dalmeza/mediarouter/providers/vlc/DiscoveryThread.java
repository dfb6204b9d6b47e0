/*
 * Repeatedly sweeps the /24 subnet of every local address for HTTP endpoints on the configured
 * ports. For each host and port it starts one HostProbe thread, waits for all of them, and then
 * copies the hosts they report into a shared list. Between sweeps it sleeps according to
 * VLCDiscoveryService's static scan window and force flag, and once that window has passed it
 * idles in 1.5 s polls. PreferencesReceiver runs on another thread: it stores a pending password
 * or port set and raises restartRequested, which cuts the sweep short so the loop can apply the
 * pending values under this thread's monitor and start over.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import dalmeza.com.dalmeza.ui.MyApplication;
import dalmeza.com.dalmeza.image.MediaUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DiscoveryThread extends Thread {
    /**
     * Ports to probe. The constructor seeds 8080, loadPreferences replaces the set when run
     * starts, and a restart may swap in pendingPorts.
     */
    Set ports;

    String httpPassword;
    String pendingPassword = null;
    Set pendingPorts = null;
    /**
     * Written by PreferencesReceiver and tested inside every nested scan loop; volatile so a
     * change is seen mid-sweep without locking.
     */
    volatile Boolean restartRequested = false;
    Context context;
    private BroadcastReceiver preferencesReceiver = new PreferencesReceiver(this);

    /**
     * Cleared by shutdown. The loop tests it only between sweeps, so the thread ends after the
     * current sweep and its probe joins finish.
     */
    volatile boolean running = true;

    public DiscoveryThread(Context context) {
        this.context = context;
        ports = new HashSet();
        ports.add(8080);
    }

    /**
     * Reads the password and the comma-separated port list from shared preferences; "8080, 9090"
     * yields {8080, 9090}. A non-numeric entry makes parseInt throw, which leaves run before the
     * receiver is registered.
     */
    private void loadPreferences() {
        SharedPreferences prefs = MyApplication.getPreferences(context);
        httpPassword = prefs.getString("VLC_HTTP_PASSWORD", "vlcdirect");

        ports = new HashSet();
        String[] portStrings = prefs.getString("VLC_HTTP_PORTS", "8080").split(",");
        for (String port : portStrings) {
            ports.add(Integer.parseInt(port.trim()));
        }
    }

    public void shutdown() {
        running = false;
    }

    @Override
    public void run() {
        restartRequested = false;
        loadPreferences();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dalmeza.com.dalmeza.ACTION_PREFERENCES_CHANGED");
        try {
            // Registered on this thread and removed in the finally block, so a preference
            // broadcast can arrive at any point of a sweep.
            context.registerReceiver(preferencesReceiver, intentFilter);

            List connectedRouteDescriptorIds = new ArrayList();
            Context appContext = context;

            List subnetScanThreads = new ArrayList();
            while (running) {
                List ipAddresses = MediaUtils.getLocalIpAddresses();
                // Synchronized because probe threads may add to it concurrently. It is created
                // once per sweep, so it gathers hosts across all local addresses.
                List foundHosts = Collections.synchronizedList(new ArrayList());
                for (int i = 0; i < ipAddresses.size(); i++) {
                    InetAddress ip = (InetAddress)ipAddresses.get(i);
                    if (restartRequested) {
                        break;
                    }

                    /* Extract the first 24 bits of the ip address
                     * and iterate over all possible IPs
                     */
                    byte[] bytes = ip.getAddress();
                    String subnet = (bytes[0] & 0xff) + "."
                            + (bytes[1] & 0xff) + "."
                            + (bytes[2] & 0xff) + ".";
                    // Hosts 1 to 254 leave out the network and broadcast addresses of a /24; with
                    // two ports this starts 508 threads per local address.
                    for (int j = 1; j < 255; j++) {
                        if (restartRequested) {
                            break;
                        }
                        String targetIP = subnet + (j & 0xff);
                        Iterator it = ports.iterator();
                        while (it.hasNext()) {
                            if (restartRequested) {
                                break;
                            }
                            String targetPort = ((Integer)it.next()).toString();
                            Thread subnetScanThread = new Thread(new HostProbe(this, targetIP, targetPort, ip, foundHosts, connectedRouteDescriptorIds, appContext));
                            subnetScanThreads.add(subnetScanThread);
                            subnetScanThread.start();
                        }

                    }
                    // Waits for every probe of this address before copying results, so the list
                    // below is built only from finished probes.
                    Iterator it = subnetScanThreads.iterator();
                    while (it.hasNext()) {
                        Thread subnetScanThread = (Thread)it.next();
                        try {
                            subnetScanThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    subnetScanThreads.clear();

                    // Replaced after each address with everything found so far in this sweep.
                    connectedRouteDescriptorIds.clear();
                    it = foundHosts.iterator();
                    while(it.hasNext()) {
                        connectedRouteDescriptorIds.add((String)it.next());
                    }
                }

                /* Handle request to restart (e.g., the http password or port changed) */
                if (restartRequested) {
                    // Uses the same monitor PreferencesReceiver holds when raising the flag, so
                    // clearing the flag and taking the pending values happen together. Skipping
                    // the sleep starts the next sweep at once with the new settings.
                    synchronized (this) {
                        restartRequested = false;
                        if (pendingPassword != null) {
                            httpPassword = pendingPassword;
                        }
                        pendingPassword = null;

                        if (pendingPorts != null) {
                            ports = pendingPorts;
                        }
                        pendingPorts = null;
                        connectedRouteDescriptorIds.clear();
                    }
                } else {
                    try {
                        // While forced scanning is on, or inside the window set by
                        // scheduleForcedScan, sweeps repeat every scanIntervalMs. For example, a
                        // call at t=0 keeps sweeps running until t=30000.
                        if (VLCDiscoveryService.forceActiveScanning || SystemClock.elapsedRealtime() <= VLCDiscoveryService.nextScanTime) {
                            Thread.sleep(VLCDiscoveryService.scanIntervalMs);
                        } else {
                            // Past the window no sweep runs. This waits in 1500 ms steps until a
                            // restart, a shutdown, forced scanning or a new window ends it.
                            while (!restartRequested
                                    && running
                                    && !VLCDiscoveryService.forceActiveScanning
                                    && SystemClock.elapsedRealtime() > VLCDiscoveryService.nextScanTime) {
                                Thread.sleep(1500L);
                            }
                        }
                    } catch (InterruptedException e) {
                        Log.d("VLCNET", "INTERRUPTED EXCEPTION");
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            context.unregisterReceiver(preferencesReceiver);
            Log.d("VLCNET", "LEAVING HTTP THREAD FINALLY");
        }
        Log.d("VLCNET", "LEAVING HTTP THREAD");
    }

}
