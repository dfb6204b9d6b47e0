/*
 * Process-wide state: a lazily built media router, media session and playback provider, plus
 * static helpers over one private preferences file that stores the install date, a playback count
 * and per-URI remote paths. getPlaybackProvider builds the session first, and building the session
 * attaches it to the router and installs MediaSessionCallback. recordPlayback relies on onCreate
 * having created the analytics tracker. onCreate also registers PreferenceBroadcaster, so later
 * preference changes are rebroadcast.
 */
package dalmeza.com.dalmeza.ui;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.cast.MediaInfo;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.mediarouter.providers.MediaRouteManager;

import java.util.Date;

public class MyApplication extends Application {
	
	public static GoogleAnalytics analytics;
	private static Tracker tracker;
	
	
	public static Date getInstallDate(Context ctx) {
		SharedPreferences prefs = getPreferences(ctx);
		// Install information
		long installDate = prefs.getLong("INSTALL",-1);
		// A missing key reads as -1, so the first call stores the current time; commit writes it
		// synchronously, and later calls return that same instant.
		if (installDate < 0) {
			SharedPreferences.Editor edit = prefs.edit();
			installDate = System.currentTimeMillis();
			edit.putLong("INSTALL", installDate);
			edit.commit();
		}
		return new Date(installDate);
	}
	
	MediaRouter mediaRouter;
	MediaRouteManager playbackProvider = null;
	private MediaSessionCompat mediaSession = null;
	PendingIntent mediaButtonIntent;
	ComponentName mediaButtonComponent;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly;
	 * onTerminate unregisters this same instance.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceBroadcaster(this);
	public static int getSuccessfulPlaybacks(Context ctx) {
		return getPreferences(ctx).getInt("SUCCESSFUL_PLAYBACKS",0);
	}
	
	public static void setRemotePath(Context ctx,String uri,String path) {
		SharedPreferences.Editor edit = getPreferences(ctx).edit();
		// One key per URI: a uri of "abc" is stored under "REMOTE_PATH_abc", the key getRemotePath
		// reads back.
		String key = "REMOTE_PATH_"+uri;
		edit.putString(key,path);
		edit.apply();	
		
	}
	public static SharedPreferences getPreferences(Context ctx) {
		return ctx.getSharedPreferences("preferences",Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
	}
	public static String getRemotePath(Context ctx,String uri,String def) {
		return getPreferences(ctx).getString("REMOTE_PATH_"+uri,def);
	}
	
	public MediaRouteManager getPlaybackProvider() {
		if(playbackProvider == null) {
			playbackProvider = new MediaRouteManager(getApplicationContext(),getMediaSession());
		}
		return playbackProvider;
	}
	public void recordPlayback(Context ctx,MediaInfo mediaInfo) {
		SharedPreferences.Editor edit = getPreferences(ctx).edit();
		int count = getSuccessfulPlaybacks(ctx);
		// Pre-increment stores and reports the new total: a stored 4 becomes 5 in both the
		// preference and the counter event.
		edit.putInt("SUCCESSFUL_PLAYBACKS", ++count);
		edit.apply();
		// The route label has a default and is overridden for local or cast routes; the event
		// action joins the content id's URI scheme and the label, e.g. "http -> LOCAL".
		String type = "VLC";
		if(getPlaybackProvider().isLocalRoute()) {
			type="LOCAL";
		} else if (getPlaybackProvider().isCastRoute()) {
			type="CHROMECAST";
		} 
		tracker.send(new HitBuilders.EventBuilder().setCategory("Play").setAction(Uri.parse(mediaInfo.getContentId()).getScheme()+" -> "+type)
				.setLabel(mediaInfo.getContentType()).build());
		tracker.send(new HitBuilders.EventBuilder().setCategory("Playback Counter").setAction("Play").setValue(count).build());		
	}

	public MediaRouter getMediaRouter() {
		if (mediaRouter == null) {
			mediaRouter = MediaRouter.getInstance(getApplicationContext());
		}
		return mediaRouter;
	}
	public MediaSessionCompat getMediaSession() {
			if (mediaSession == null) {
				mediaButtonComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
				// This pending intent and the component above are passed to the session
				// constructor as its media-button receiver and intent.
				mediaButtonIntent = PendingIntent.getBroadcast(this, 0, new Intent(Intent.ACTION_MEDIA_BUTTON), 0);
				mediaSession = new MediaSessionCompat(this, "VLC_DEBUG",mediaButtonComponent, mediaButtonIntent);
				mediaSession.setActive(true);
				mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
						| MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
				getMediaRouter().setMediaSessionCompat(mediaSession);
				mediaSession.setCallback(new MediaSessionCallback(this));
			}
			return mediaSession;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		

		analytics = GoogleAnalytics.getInstance(this);
		// setLocalDispatchPeriod takes seconds, so hits are dispatched every 30*60 = 1800 seconds,
		// i.e. every 30 minutes.
		analytics.setLocalDispatchPeriod(30*60);
		tracker = analytics.newTracker(R.xml.tracker_config);
		SharedPreferences prefs = getPreferences(getBaseContext());
		// trigger creation
		getInstallDate(getBaseContext());
		prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
	}

	@Override
	public void onTerminate() {
		getPreferences(getBaseContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
		super.onTerminate();
	}

}
