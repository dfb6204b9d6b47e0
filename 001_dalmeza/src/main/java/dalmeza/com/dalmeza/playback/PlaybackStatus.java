/*
 * Snapshot of one player status poll: state, volume, time, length, progress, tracks and server
 * version, stamped with the elapsed-realtime clock when created. DalmeZaService sets the
 * justStarted and justStopped flags on it. PlaybackController uses timestamp to extrapolate the
 * position.
 */
package dalmeza.com.dalmeza.playback;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlaybackStatus {
	public PlaybackStatus(int state, int volume, int length, int progress, int time, int apiVersion, String version) {
		this.state = state;
		this.volume = volume;
		this.length = length;
		this.progress = progress;
		// index starts at -1 and tracks starts empty.
		this.index = -1;
		this.time = time;
		
        this.tracks = new LinkedList<TrackInfo>();
		
		// Any apiVersion below 1, including 0, leaves the field at its default of 1.
		if (apiVersion >= 1)
		  this.apiVersion = apiVersion;
		this.version = version;
	}
	
	public int getLength() {
		return length;
	}
	
	/**
	 * Builds a new list, in track order, of the tracks whose type matches; a type no track has
	 * gives an empty list.
	 */
	public List<TrackInfo> getTracksOfType(int type) {
		List<TrackInfo> trackList = new ArrayList<TrackInfo>();
		
		for (int i = 0; i < tracks.size(); i++) {
			TrackInfo ti = tracks.get(i);
			
			if (ti.type == type)
				trackList.add(ti);
		}
		
		return trackList;
	}
	
	public int getState() {
		return state;
	}
	
	public int getVolume() {
		return volume;
	}
	
	public int getTime() {
		return time;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getVersion() {
		return version;
	}
	
	public int getApiVersion() {
		return apiVersion;
	}
	
	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}
	
	/**
	 * Any state other than cannot-connect counts as active, including values that are neither
	 * playing nor paused.
	 */
	public boolean isActive() {
		return state != STATE_CANNOT_CONNECT;
	}
	
	public boolean isPaused() {
		return state == STATE_PAUSED;
	}
	
	public List<SubtitleTrack> getSubtitleTracks() {
		List<SubtitleTrack> subtitleTracks = new ArrayList<SubtitleTrack>();
		
		for (TrackInfo ti : getTracksOfType(TrackInfo.TYPE_SUBTITLE)) {
		  // The track number becomes the SubtitleTrack id, and the category text becomes its
		  // title.
		  subtitleTracks.add(new SubtitleTrack(ti.number, ti.category, ti.language, ti.codec));	
		}
		
		return subtitleTracks;
	}
	
	  public final static int STATE_CANNOT_CONNECT = 3;
	  public final static int STATE_PLAYING = 1;
	  public final static int STATE_PAUSED = 2;
	
	  public boolean passwordRequired = false;
	  public boolean wrongPassword = false;
	  int apiVersion = 1;
	  String version = "unknown";
	  int state = STATE_CANNOT_CONNECT;
	  List<TrackInfo> tracks;
	  public PlaylistEntry currentItem = null;
	  int volume = 0;
	  int length = 0;
	  int progress = 0;
	  int index = -1;
	  int time = 0;
	  String title = "";
	  boolean justStarted = false;
	  boolean justStopped = false;
	  
	  // Milliseconds from system boot, including time spent in sleep.
	  public long timestamp = SystemClock.elapsedRealtime();
}
