package dalmeza.com.dalmeza.mediarouter.providers;

/**
 * Cast listener that only forwards its callback to the provider's remote media object.
 */
class ProviderStopListener implements com.google.android.gms.cast.ah {

    final CastPlaybackProvider provider;

    ProviderStopListener(CastPlaybackProvider provider) {
        this.provider = provider;
    }

    @Override
    public void a() {
        provider.remoteMedia.getMediaInfo();
    }
}
