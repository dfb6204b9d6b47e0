/*
 * Defers a Cast load until the next playback state change. onStateChanged then loads mediaInfo on
 * the provider's remoteMedia through the provider's apiClient, and it gives this listener to the
 * LoadResultCallback it attaches, so the callback can reach item and callbacks.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import dalmeza.com.dalmeza.playback.PlaybackListener;

/**
 * Once playback is ready, loads mediaInfo on the provider's remote media with its API client and
 * hands the outcome to LoadResultCallback.
 */
class RemoteLoadListener implements PlaybackListener {

    final CastPlaybackProvider provider;
    final com.google.android.gms.cast.MediaInfo mediaInfo;
    final MediaItem item;
    final ListenerHolder callbacks;

    RemoteLoadListener(
            CastPlaybackProvider provider,
            com.google.android.gms.cast.MediaInfo mediaInfo,
            MediaItem item,
            ListenerHolder callbacks) {
        this.provider = provider;
        this.mediaInfo = mediaInfo;
        this.item = item;
        this.callbacks = callbacks;
    }

    @Override
    public void onStateChanged() {
        // If remoteMedia is null by then, nothing loads and callbacks are not notified from here.
        if (this.provider.remoteMedia != null) {
            // The true argument asks the receiver to start playing as soon as the media has
            // loaded.
            this.provider.remoteMedia
                    .load(this.provider.apiClient, this.mediaInfo, true)
                    .setResultCallback(new LoadResultCallback(this));
        }
    }
}
