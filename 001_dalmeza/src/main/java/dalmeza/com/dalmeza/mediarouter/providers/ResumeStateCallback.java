package dalmeza.com.dalmeza.mediarouter.providers;

/**
 * Result callback for a stop request on the remote media.
 */
class ResumeStateCallback implements com.google.android.gms.common.api.aa {

    final CastPlaybackProvider provider;

    ResumeStateCallback(CastPlaybackProvider provider) {
        this.provider = provider;
    }

    public void a(com.google.android.gms.cast.ag result) {
        if (result.a().e()) {
        }
        // Event 2 is reported on every result, success or failure.
        this.provider.provider.reportEvent(2);
    }

    @Override
    public void a(com.google.android.gms.common.api.z result) {
        a((com.google.android.gms.cast.ag) result);
    }

}
