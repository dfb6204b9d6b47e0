/*
 * Polls a remote player through VlcRemote on a StatusThread and keeps the newest PlaybackStatus in
 * a static field that any code in the process can read through getStatus. The connection comes
 * from intent extras or setConnection, and no poll runs until both host and port are set. While
 * the player is playing or paused, an ongoing notification shows the title, time and progress. Its
 * pause/play and stop buttons send intents back to onStartCommand. onCreate resets all static
 * state and starts the thread, and onDestroy stops and joins it.
 */
package dalmeza.com.dalmeza.playback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.MediaUtils;

public class DalmeZaService extends Service {
	/**
	 * StatusThread sleeps this many milliseconds between polls, so the default 1000 gives one
	 * refresh per second.
	 */
	public static int pollIntervalMs = 1000;

	private final IBinder binder = new ServiceBinder(this);
	private NotificationManager notificationManager;
	
    /**
     * Placeholder until the first poll: cannot-connect with length 1. PlaybackStatus ignores the
     * API version of -1 and keeps 1.
     */
    private static PlaybackStatus status = new PlaybackStatus(PlaybackStatus.STATE_CANNOT_CONNECT, 0, 1, 0, 
    		0, -1, "unknown");
	
	private static StatusThread statusThread;
	
	/**
	 * Both stay null until setConnection runs, and refreshStatus skips the poll while either is
	 * null.
	 */
	private static String host;
	private static String port;
	public static String httpPassword;
	
	public static String getHost() {
		return host;
	}
	
	/**
	 * Posts or replaces notification 100 from one status. A null or empty title shows as empty,
	 * and a local-server URL shows as a fixed label. The text reads elapsed / length as formatted
	 * by MediaUtils, and the bar's maximum is 100, so progress counts as a percentage.
	 */
	final void showNotification(PlaybackStatus status) {
	    String titleShort = status.title; 
	    if (titleShort != null && !titleShort.equals("")) {
	    	if (MediaUtils.isLocalServerUrl(titleShort)) {
	    		titleShort = "Android media file";
	    	}
	    } else {
	    	titleShort = "";
	    }
		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this);
		
		nBuilder.setOngoing(true);
		nBuilder.setSmallIcon(R.drawable.appicon);
		
		nBuilder.setContentTitle(titleShort);
		nBuilder.setContentText(MediaUtils.formatDuration(status.time) + " / " + MediaUtils.formatDuration(status.length));
		
		nBuilder.setProgress(100, status.progress, false);
		
		nBuilder.setStyle(new NotificationCompat.BigTextStyle()
		.bigText(MediaUtils.formatDuration(status.time) + " / " + MediaUtils.formatDuration(status.length))
		.setBigContentTitle(titleShort));
		
		Intent pauseIntent = new Intent(this, DalmeZaService.class);
	    pauseIntent.setAction("dalmeza.com.dalmeza.ACTION_PAUSE");
		
		PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
				
		// The toggle reads Pause while playing and Play while paused, and both send the same pause
		// intent. In any other state only Stop is added.
		if (status.isPlaying()) {
			nBuilder.addAction(R.drawable.ic_menu_pause, this.getString(R.string.pause), pausePendingIntent);
		} else if (status.isPaused()) {
			nBuilder.addAction(R.drawable.ic_menu_play, this.getString(R.string.play), pausePendingIntent);
		}
		
		Intent stopIntent = new Intent(this, DalmeZaService.class);
	    stopIntent.setAction("dalmeza.com.dalmeza.ACTION_STOP");
		
		PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);
		
		nBuilder.addAction(R.drawable.ic_menu_stop, this.getString(R.string.stop), stopPendingIntent);
		
		nBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);		

		notificationManager.notify(100, nBuilder.build());
	}

	/**
	 * Synchronized on the class, the same lock as refreshStatus, so the connection cannot change
	 * halfway through a poll.
	 */
	public static synchronized void setConnection(String hostName, String hostPort, String password) {
		host = hostName;
		port = hostPort;
		httpPassword = password;
	}

	public static String getPort() {
		return port;
	}

	public static PlaybackStatus getStatus() {
		return status;
	}
	
	/**
	 * Replaces the shared status and marks changes against the previous snapshot. Going from
	 * cannot-connect to playing sets justStarted, going from playing to cannot-connect sets
	 * justStopped, and unchanged activity sets neither.
	 */
	public static synchronized void refreshStatus() {
		if (host != null && port != null) {
			PlaybackStatus status = VlcRemote.fetchStatusNow(
			      host, port, httpPassword, VlcRemote.rtpCaching);
			  if (status.isActive() && (DalmeZaService.status == null || !DalmeZaService.status.isActive())) {
			    status.justStarted = true;
			  } else if (!status.isActive() && DalmeZaService.status != null && 
					  DalmeZaService.status.isActive()) {
				  status.justStopped = true;
			  } 
			
			  DalmeZaService.status = status;
		}	
	}
	  
	final void cancelNotification() {
	    notificationManager.cancel(100);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		// Static fields outlive a destroyed service in the same process, so each creation resets
		// them before the thread starts.
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		status = new PlaybackStatus(PlaybackStatus.STATE_CANNOT_CONNECT, 0, 1, 0, 
				0, -1, "unknown");
		
		host = null;
		port = null;
		httpPassword = "";
		
		statusThread = new StatusThread(this);
		statusThread.start();
	}

	@Override
	public void onDestroy() {		
		// The thread checks its flag only at the top of its loop, so join can wait out a poll plus
		// one full sleep.
		statusThread.requestStop();
		try {
			statusThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// With START_STICKY, Android may restart the service with a null intent, and then nothing
    	// changes. The connection is replaced only when both host and port extras are present.
    	if (intent != null) {
    		Bundle extras = intent.getExtras();	
    		
    		if (extras != null) {
        		String hostName = extras.getString("host");
        		String hostPort = extras.getString("port");
        		String httpPassword = extras.getString("http_password");
        		
        		if (hostName != null && hostPort != null)
        		  setConnection(hostName, hostPort, httpPassword);
        	}
    		if (intent.getAction() != null) {
    		  if (intent.getAction().equals("dalmeza.com.dalmeza.ACTION_PAUSE")) {
   			    VlcRemote.togglePause(host,port,httpPassword);
    		  } else if (intent.getAction().equals("dalmeza.com.dalmeza.ACTION_STOP")) {
    	        VlcRemote.stop(host, port, httpPassword);
    		  }
    		}        	
        }
        return START_STICKY;
    }
}
