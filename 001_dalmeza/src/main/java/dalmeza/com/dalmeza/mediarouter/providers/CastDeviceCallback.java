/*
 * Cast device listener bound to one CastPlaybackProvider. A receiver-side app disconnect tears
 * that provider down, and volume changes are copied into its volume field.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import com.google.android.gms.cast.Cast;

class CastDeviceCallback extends Cast.Listener {
    final CastPlaybackProvider controller;

    CastDeviceCallback(CastPlaybackProvider controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onApplicationDisconnected(int statusCode) {
        // Tears down the client and reports event 1.
        this.controller.disconnect();
        this.controller.manager.reportEvent(1);
    }

    @Override
    public void onVolumeChanged() {
        // Reading the volume needs a live client. After disconnect, apiClient is null and the last
        // cached value stays.
        if (this.controller.apiClient != null) {
            this.controller.volume = Cast.CastApi.getVolume(this.controller.apiClient);
        }
        super.onVolumeChanged();
    }
}
