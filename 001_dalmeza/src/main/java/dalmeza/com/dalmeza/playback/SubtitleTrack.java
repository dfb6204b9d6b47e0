/*
 * Immutable description of one subtitle track, built by PlaybackStatus from a parsed TrackInfo.
 */
package dalmeza.com.dalmeza.playback;

public class SubtitleTrack {
  public SubtitleTrack(String id, String title, String language, String codec) {
	  this.id = id;
	  this.title = title;
	  this.language = language;
	  this.codec = codec;
  }
  
  public String getId() {
	  return id;
  }
  
  public String getLanguage() {
	  return language;
  }
  
  public String getCodec() {
	  return codec;
  }
  
  public String getTitle() {
	  return title;
  }
  
  /**
   * The title is left out of this text, and any of the four values may be null.
   */
  public String toString() {
	return "Subtitle track: id: " + this.id + " language: " + this.language + " codec: " + this.codec;
  }
  
  private String id;
  private String title;
  private String language;
  private String codec;
}
