package dalmeza.com.dalmeza.mediarouter.providers;

class ConnectionCallback implements com.google.android.gms.cast.ak {
    final CastPlaybackProvider controller;

    ConnectionCallback(CastPlaybackProvider controller) {
        this.controller = controller;
    }

    @Override
    public void a() {
        // Reads the remote status, then reports state 4.
        this.controller.remoteMedia.getMediaStatus();
        this.controller.provider.setPlaybackState(4);
    }
}
