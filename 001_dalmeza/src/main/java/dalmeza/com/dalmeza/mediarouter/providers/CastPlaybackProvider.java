package dalmeza.com.dalmeza.mediarouter.providers;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;

import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.playback.SubtitleTrack;

/**
 * Cast back end. It connects a client to the selected device, launches the receiver app, and
 * drives playback through remoteMedia. A load requested before the launch succeeds is held as
 * pending.
 */
public class CastPlaybackProvider implements com.google.android.gms.common.api.q, com.google.android.gms.common.api.r, PlaybackController {

    private static double volumeStep = 0.1;
    /**
     * Receiver application id passed when launching after the client connects.
     */
    final String appId = "CC1AD845";
    boolean connected = false;
    private ImageLoader loader;
    private com.google.android.gms.cast.ak statusCallback = new ConnectionCallback(this);
    private com.google.android.gms.cast.ah mediaStatusCallback = new ProviderStopListener(this);
    MediaItem pendingItem = null;
    ListenerHolder pendingCallbacks = null;
    long pendingPosition = 0;
    private dalmeza.com.dalmeza.playback.PlaybackController session;
    Handler handler;
    private CastDevice castDevice;
    private com.google.android.gms.cast.k mediaCallback;
    com.google.android.gms.cast.z remoteMedia;
    com.google.android.gms.common.api.n apiClient;
    final MediaRouteManager provider;
    double volume;

    public CastPlaybackProvider(MediaRouteManager mediaRouteManager) {
        super();
        this.provider = mediaRouteManager;
        this.handler = new Handler();
    }

    @Override
    public ListenerHolder load(MediaItem item, long position) {
        return loadItem(item, position, new ListenerHolder());
    }

    public ListenerHolder loadItem(MediaItem item, long position, ListenerHolder callbacks) {
        String url = MediaRouteManager.getServerUrl();
        if (item == null || this.remoteMedia == null || url == null) {
            new Thread(new DelayedTask(this, callbacks)).start();
        } else if (!this.connected) {
            this.pendingItem = item;
            this.pendingPosition = position;
            this.pendingCallbacks = callbacks;
        } else {
            // The remote player gets the item's info rewritten to the server URL. The preparer
            // gets the original info.
            com.google.android.gms.cast.MediaInfo mediaInfo = MediaUtils.withMimeType(item.getMediaInfo(), url);
            this.session = new dalmeza.com.dalmeza.playback.PlaybackController(item.getMediaInfo());
            this.session.setListener(new ConnectTask(this, mediaInfo, item, callbacks));
            this.session.load();
        }
        return callbacks;
    }

    /**
     * Starts a fresh remote client with both listeners attached and clears any pending item.
     * connected stays false until a launch succeeds.
     */
    public void initializeClient() {
        this.pendingItem = null;
        this.connected = false;
        if (this.remoteMedia != null) {
            this.remoteMedia = null;
        }
        this.remoteMedia = new com.google.android.gms.cast.z();
        this.remoteMedia.a(this.statusCallback);
        this.remoteMedia.a(this.mediaStatusCallback);
        loader = ImageLoader.create(this.provider.getContext(), null);
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void seek(long position) {
        try {
            this.remoteMedia.a(this.apiClient, position).a(new LoadResultCallback(this));
        } catch (Exception e) {
            Log.e("VLC", "Problem while loading media", e);
        }
    }

    @Override
    public void a(Bundle bundle) {
        // Reports event 10, then launches the app by appId. LaunchResultCallback decides whether
        // connected becomes true.
        this.provider.reportEvent(10);
        if (this.apiClient != null) {
            this.connected = false;
            com.google.android.gms.cast.a_2.b.a(this.apiClient, appId).a(new LaunchResultCallback(this));
        }
    }

    @Override
    public void connect(MediaRouter.RouteInfo selRoute) {
        // A fresh client is made on every connect, so an item pending from an earlier device is
        // dropped.
        initializeClient();
        this.castDevice = CastDevice.b(selRoute.getExtras());
        this.mediaCallback = new CastDeviceCallback(this);
        com.google.android.gms.cast.j apiOptions = com.google.android.gms.cast.i.a(this.castDevice, this.mediaCallback);
        this.apiClient = new com.google.android.gms.common.api.o(this.provider.getContext()).a(com.google.android.gms.cast.a_2.a, apiOptions.a())
                .a((com.google.android.gms.common.api.q) this).a((com.google.android.gms.common.api.r) this).b();
        // Connects asynchronously. Results arrive on the callbacks registered on the builder
        // above.
        this.apiClient.b();
    }

    @Override
    public void setSurface(SurfaceHolder surfaceHolder) {
    }

    @Override
    public String toggleFullscreen() {
        // Always empty for this back end.
        return "";
    }

    @Override
    public void a(ConnectionResult connectionResult) {
    }

    @Override
    public void setSubtitleTrack(SubtitleTrack subtitleTrack) {
    }

    @Override
    public void setAspectRatio(String aspectRatio) {
    }

    @Override
    public void release() {
        // After release, seek, resume, stop and pause end in their catch blocks. State and
        // position read as 0.
        loader = null;
        remoteMedia = null;
        session = null;
    }

    @Override
    public void disconnect() {
        // Stops the app only if it was launched, then drops the client. Calling again finds
        // apiClient null and only resets fields.
        if (this.apiClient != null) {
            if (this.connected) {
                com.google.android.gms.cast.a_2.b.a(this.apiClient);
            }
            this.apiClient.c();
            this.apiClient = null;
        }
        this.castDevice = null;
        this.connected = false;
        this.pendingItem = null;
        if (this.remoteMedia != null) {
            this.remoteMedia = null;
        }
    }

    @Override
    public void resume() {
        try {
            // Sends the request only when the remote state code is 3. Any failure, including a
            // missing client, is logged.
            if (this.remoteMedia.b().b() == 3) {
                this.remoteMedia.c(this.apiClient).a(new SeekStateCallback(this));
            }
        } catch (Exception e) {
            Log.e("VLC", "Problem while playing media", e);
        }
    }

    @Override
    public int getPlaybackState() {
        // Returns 0 when there is no client or no status yet.
        if (this.remoteMedia != null) {
            com.google.android.gms.cast.MediaStatus status = this.remoteMedia.b();
            if (status != null) {
                return status.b();
            }
        }
        return 0;
    }

    @Override
    public long getPosition() {
        // Returns 0 when released or never connected.
        if (this.remoteMedia != null) {
            return this.remoteMedia.a();
        }
        return 0;
    }

    @Override
    public void stop() {
        try {
            // Sends the request only for remote state codes 2, 3 or 4. Failures are logged.
            if (this.remoteMedia.b().b() == 4 || this.remoteMedia.b().b() == 2 || this.remoteMedia.b().b() == 3) {
                this.remoteMedia.b(this.apiClient).a(new ResumeStateCallback(this));
            }
        } catch (Exception e) {
            Log.e("VLC", "Problem while playing media", e);
        }
    }

    @Override
    public void pause() {
        try {
            this.remoteMedia.a(this.apiClient).a(new ReloadStateCallback(this));
        } catch (Exception e) {
            Log.e("VLC", "Problem while loading media", e);
        }
    }

    @Override
    public ImageLoader getImageLoader() {
        return this.loader;
    }


    @Override
    public int getVideoWidth() {
        // Always 0, since no frame size is tracked here.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

}
