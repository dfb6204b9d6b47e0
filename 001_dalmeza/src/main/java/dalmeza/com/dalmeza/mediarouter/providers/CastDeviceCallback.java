package dalmeza.com.dalmeza.mediarouter.providers;

class CastDeviceCallback extends com.google.android.gms.cast.k {
    final CastPlaybackProvider controller;

    CastDeviceCallback(CastPlaybackProvider controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void a(int statusCode) {
        // Tears down the client and reports event 1.
        this.controller.disconnect();
        this.controller.provider.reportEvent(1);
    }

    @Override
    public void b() {
        if (this.controller.apiClient != null) {
            // Caches the current volume from the client, if any, before the base handler runs.
            this.controller.volume = com.google.android.gms.cast.a_2.b.b(this.controller.apiClient);
        }
        super.b();
    }
}
