/*
 * Bound service that owns the discovery thread and the static scan-timing values that thread
 * reads. It starts the thread on creation and listens for a force-scan broadcast that reopens the
 * scan window. On destruction it stops the thread and waits for it to end.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

public class VLCDiscoveryService extends Service {
    public static int scanIntervalMs = 1500;
    public static int forcedScanWindowMs = 30000;
    /**
     * Set when the class loads. The thread always runs its first sweep, then finds the window
     * already past and idles until scheduleForcedScan is called.
     */
    public static long nextScanTime = SystemClock.elapsedRealtime();
    public static boolean forceActiveScanning = false;

    private final IBinder binder = new LocalBinder(this);
    private static DiscoveryThread discoveryThread;
    private boolean scanEnabled = true;
    private BroadcastReceiver forceScanReceiver = new ForceScanReceiver(this);


    /**
     * Moves the window end 30000 ms ahead; a call at 100000 lets sweeps repeat until 130000.
     */
    public static void scheduleForcedScan() {
        nextScanTime = SystemClock.elapsedRealtime() + forcedScanWindowMs;
    }

    public void setForceActiveScanning(boolean forceEnabled) {
        forceActiveScanning = forceEnabled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setForceActiveScanning(false);
        discoveryThread = new DiscoveryThread(this);
        discoveryThread.start();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dalmeza.com.dalmeza.vlc.ACTION_FORCE_ACTIVE_SCANNING");
        registerReceiver(forceScanReceiver, intentFilter);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(forceScanReceiver);
        // shutdown only clears a flag, so join waits for the current sweep and its probes to
        // finish.
        discoveryThread.shutdown();

        try {
            discoveryThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
