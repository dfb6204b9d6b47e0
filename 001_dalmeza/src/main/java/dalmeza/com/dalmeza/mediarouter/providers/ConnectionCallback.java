package dalmeza.com.dalmeza.mediarouter.providers;

class ConnectionCallback implements com.google.android.gms.cast.ak {
    final CastPlaybackProvider controller;

    ConnectionCallback(CastPlaybackProvider controller) {
        this.controller = controller;
    }

    @Override
    public void a() {
        // Reads the remote status, then reports event 4.
        this.controller.remoteMedia.b();
        this.controller.provider.reportEvent(4);
    }
}
