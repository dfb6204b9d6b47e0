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
   * Stores the given list itself. children stays null until this is called.
   */
  public void setChildren(List<SubtitleTrack> children) {
    this.children = children;
  }
  
  public List<SubtitleTrack> getChildren() {
    return children;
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
  List<SubtitleTrack> children = null;
  
  long duration;
  Bitmap thumbnail;
  String artUrl;
  String extra;
}
