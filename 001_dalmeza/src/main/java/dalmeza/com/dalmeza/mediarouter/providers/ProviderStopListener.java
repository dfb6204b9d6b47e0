package dalmeza.com.dalmeza.mediarouter.providers;

import com.google.android.gms.cast.RemoteMediaPlayer;

/**
 * Cast listener that only forwards its callback to the provider's remote media object.
 */
class ProviderStopListener implements RemoteMediaPlayer.OnMetadataUpdatedListener {

    final CastPlaybackProvider provider;

    ProviderStopListener(CastPlaybackProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onMetadataUpdated() {
        provider.remoteMedia.getMediaInfo();
    }
}
