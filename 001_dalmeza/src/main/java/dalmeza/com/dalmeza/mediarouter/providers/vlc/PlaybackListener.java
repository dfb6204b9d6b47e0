/*
 * Receives PlaybackPoller's reports: a status on each poll while unpaused, and the playlist
 * whenever its entries change.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import dalmeza.com.dalmeza.playback.PlaybackStatus;
import dalmeza.com.dalmeza.playback.PlaylistModel;

public interface PlaybackListener {
	void onPlaybackStatus(PlaybackStatus status);
	void onItemsChanged(PlaylistModel items);
}
