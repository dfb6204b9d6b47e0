/*
 * Receives a MediaItem after one of its setters has changed it.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

public interface MediaItemListener {
    void onItemChanged(MediaItem item);
}
