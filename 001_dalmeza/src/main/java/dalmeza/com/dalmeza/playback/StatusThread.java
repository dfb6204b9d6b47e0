package dalmeza.com.dalmeza.playback;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import dalmeza.com.dalmeza.image.AppVisibility;

/**
 * Until requestStop, each pass refreshes the status, broadcasts ACTION_STATUS_UPDATE, updates the
 * notification, then sleeps pollIntervalMs.
 */
public class StatusThread extends Thread {
	public StatusThread(DalmeZaService service) {
		super();
		this.service = service;
	}
	
	public void requestStop() {
		running = false;
	}
	
	public void run() {
		while (running) {			
			// Refresh playback status.
			DalmeZaService.refreshStatus();
			
			// Notify local broadcast listeners about the latest status.
			Intent intent = new Intent();
			intent.setAction("dalmeza.com.dalmeza.ACTION_STATUS_UPDATE");			
			LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
			
			PlaybackStatus status = DalmeZaService.getStatus();
			
			// Show a status bar notification while video or music is playing or paused.
			if (status.isPlaying() || status.isPaused()) {
				service.showNotification(status);
			} else {
				// A status that is active but neither playing nor paused removes the notification
				// yet keeps the service running.
				service.cancelNotification();
				
				// Stop the service if there is no playback and the UI is not running.
				if (!status.isActive() && !AppVisibility.isForeground(service)) {
					service.stopSelf();
				}
			}
						
		    try {
		        // An interrupt only cuts this sleep short. The loop goes on while running is true.
		        Thread.sleep(DalmeZaService.pollIntervalMs);
		    } catch (InterruptedException e) {
		        e.printStackTrace();
		    }
		}
	}
	
	volatile boolean running = true;
	DalmeZaService service;
}
