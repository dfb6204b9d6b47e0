/*
 * Called by PlaybackController whenever playback state may have changed.
 */
package dalmeza.com.dalmeza.playback;

public interface PlaybackListener {
  public void onStateChanged();
}
