/*
 * Callbacks that MonitorListener fires when item state or player volume changes.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

public interface StateListener {
    void onStateChanged();
    void onVolumeChanged();
}
