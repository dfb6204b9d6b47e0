/*
 * On each metadata update of the provider's remoteMedia, calls getMediaInfo and discards the
 * result, changing no state of its own.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import com.google.android.gms.cast.RemoteMediaPlayer;

/**
 * Metadata-updated listener of the provider's remote media; it only reads the media info.
 */
class MetadataUpdatedListener implements RemoteMediaPlayer.OnMetadataUpdatedListener {

    final CastPlaybackProvider provider;

    MetadataUpdatedListener(CastPlaybackProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onMetadataUpdated() {
        provider.remoteMedia.getMediaInfo();
    }
}
