package dalmeza.com.dalmeza.mediarouter.providers;

import android.content.Intent;

import dalmeza.com.dalmeza.mediarouter.providers.vlc.VLCDiscoveryService;

/**
 * Turns on forced active VLC scanning by broadcast, then schedules the manager's scanRestarter to
 * run 5 s before the window ends.
 */
class ScanRestarter implements Runnable {
    final MediaRouteManager manager;

    ScanRestarter(MediaRouteManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction("dalmeza.com.dalmeza.vlc.ACTION_FORCE_ACTIVE_SCANNING");
        manager.getContext().sendBroadcast(intent);
        // The delay is the window minus 5000 ms. For example, a 30000 ms window gives a 25000 ms
        // delay.
        manager.handler.postDelayed(manager.scanRestarter, VLCDiscoveryService.forcedScanWindowMs - 5000);
    }
}
