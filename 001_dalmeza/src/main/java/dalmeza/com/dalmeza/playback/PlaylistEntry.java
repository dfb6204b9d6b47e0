/*
 * One playlist item: its id, URI, name, whether it is current and its duration, plus an art URL,
 * thumbnail and subtitle tracks that stay null until set.
 */
package dalmeza.com.dalmeza.playback;

import android.graphics.Bitmap;

import java.util.List;

public class PlaylistEntry {
  public PlaylistEntry(int id, String uri, String name, boolean current, long duration, String extra) {
	  this.id = id;
	  this.uri = uri;
	  
	  if (this.uri.startsWith("fake://"))
		  this.uri = this.uri.substring("fake://".length());
	  
	  this.name = name;
	  this.current = current;
	  this.duration = duration;
	  this.thumbnail = null;
	  this.artUrl = null;
	  this.extra = extra;
  }
  
  public int getId() {
    return id;
  }
  
  /**
   * Stores the given list itself. subtitleTracks stays null until this is called.
   */
  public void setSubtitleTracks(List<SubtitleTrack> subtitleTracks) {
    this.subtitleTracks = subtitleTracks;
  }
  
  public List<SubtitleTrack> getSubtitleTracks() {
    return subtitleTracks;
  }
  
  public String getName() {
	  return name;
  }
  
  public String getUri() {
	  return uri;
  }
  
  int id;
  String uri;
  String name;
  boolean current;
  List<SubtitleTrack> subtitleTracks = null;
  
  long duration;
  /**
   * thumbnail and artUrl start as null; PlaylistHandler fills artUrl from an art_url element.
   */
  Bitmap thumbnail;
  String artUrl;
  String extra;
}
