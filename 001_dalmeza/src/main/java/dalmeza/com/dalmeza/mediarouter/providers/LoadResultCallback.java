package dalmeza.com.dalmeza.mediarouter.providers;

class LoadResultCallback implements com.google.android.gms.common.api.aa {
    final CastPlaybackProvider controller;

    LoadResultCallback(CastPlaybackProvider controller) {
        super();
        this.controller = controller;
    }

    public void a(com.google.android.gms.cast.ag result) {
        if (result.a().e()) {
        }
        // Event 2 is reported whatever the result status.
        this.controller.provider.reportEvent(2);
    }

    @Override
    public void a(com.google.android.gms.common.api.z result) {
        // Narrows the generic result to the typed overload. A different result type throws
        // ClassCastException.
        a((com.google.android.gms.cast.ag) result);
    }
}
