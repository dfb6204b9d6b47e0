/*
 * Background thread that polls a remote player every second for its status and playlist, then
 * reports both to a PlaybackListener. It starts paused, so host, port and password should be set
 * before unpause is called; until then each pass only sleeps. halt ends the loop after the current
 * pass.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.net.Uri;

import dalmeza.com.dalmeza.playback.PlaybackStatus;
import dalmeza.com.dalmeza.playback.PlaylistEntry;
import dalmeza.com.dalmeza.playback.PlaylistModel;
import dalmeza.com.dalmeza.playback.VlcRemote;

public class PlaybackPoller extends Thread {
	private PlaybackListener listener;
	/**
	 * Volatile because halt and unpause write these flags from other threads while run reads them.
	 */
	private volatile boolean running = true;
	private int selectedIndex = -1;
	private PlaylistModel playlist = null;
	private String host;
	private String port;
	private String password;
	private volatile boolean paused=true;
	public static void sleepFor(long millis){
		try {
			// An interrupt just ends this sleep early; the loop keeps running.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	// Reloads the playlist, registers unknown entries and reports whether the playlist changed
	private boolean refreshItems() {
		playlist = VlcRemote.fetchPlaylist(host,port,password,10000);
		// A count mismatch alone marks a change: 3 entries against 5 known items gives true.
		boolean needsUpdate = playlist.getCount() != MediaItem.itemsByIndex.size();
		for (int i=0;i<playlist.getCount();i++) {
			PlaylistEntry entry = playlist.getItem(i);
			if (!MediaItem.itemsByIndex.containsKey(entry.getId())) {
				MediaItem item = new MediaItem(1+"",Uri.parse(entry.getUri()),"",null,null);
				item.setIndex(entry.getId());
				item.setTitle(entry.getName());
				needsUpdate=true;
			}
		}
		return needsUpdate;
	}
	
	
	public void unpause() {
		paused=false;
	}
	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}
	public void setConnection(String host,String port,String password){
		this.host=host;
		this.port=port;
		this.password=password;
		
	}
	public void halt() {
		running = false;
	}
	@Override
	public void run() {
		while (running) {
			if (!paused) { 
				PlaybackStatus status = VlcRemote.fetchStatusNow(host,port,password,10000);
				boolean itemsChanged = refreshItems();
				// A negative index leaves currentItem untouched; an id missing from the playlist
				// sets it to null.
				if (status.getIndex() >= 0) {
					PlaylistEntry entry = playlist.findById(status.getIndex());
					if (entry != null) {
						entry.setSubtitleTracks(status.getSubtitleTracks());
					}
					status.currentItem = entry;
				}		
				if (listener!=null) {
					listener.onPlaybackStatus(status);
					if (itemsChanged) {
						listener.onItemsChanged(playlist);
					}
				}
			}
			sleepFor(1000);
		}
	}
}
