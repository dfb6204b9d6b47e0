/*
 * Drives playback on a Cast receiver through Google Play services. connect builds a
 * GoogleApiClient for the chosen route, onConnected launches the receiver app, and
 * LaunchResultCallback marks the provider connected. A load requested before that point is parked
 * in the pending fields and replayed after the launch; once connected, a playback session prepares
 * the item and RemoteLoadListener performs the remote load. Control calls go to RemoteMediaPlayer
 * with result callbacks, and release or disconnect drop the player, so later control calls only
 * log.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.playback.SubtitleTrack;

public class CastPlaybackProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, PlaybackController {

    private static double volumeStep = 0.1;
    /**
     * Receiver application id passed to launchApplication in onConnected.
     */
    final String appId = "CC1AD845";
    /**
     * Becomes true only after a successful launch, and it decides whether loadItem sends the
     * request or parks it.
     */
    boolean connected = false;
    private ImageLoader loader;
    /**
     * The status and metadata listeners are created once with the provider and reattached to every
     * new RemoteMediaPlayer in initializeClient.
     */
    private RemoteMediaPlayer.OnStatusUpdatedListener statusCallback = new StatusUpdatedListener(this);
    private RemoteMediaPlayer.OnMetadataUpdatedListener metadataCallback = new MetadataUpdatedListener(this);
    /**
     * These fields hold a single load request made before the launch finished. A later request
     * overwrites an earlier one, and initializeClient and disconnect clear pendingItem.
     */
    MediaItem pendingItem = null;
    ListenerHolder pendingCallbacks = null;
    long pendingPosition = 0;
    private dalmeza.com.dalmeza.playback.PlaybackController session;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the provider must be
     * built on a thread that has one. LoadResultCallback posts delayed image advances here.
     */
    Handler handler;
    private CastDevice castDevice;
    private Cast.Listener castListener;
    /**
     * Replaced in initializeClient and set to null by release and disconnect. Control methods
     * dereference it inside try blocks.
     */
    RemoteMediaPlayer remoteMedia;
    GoogleApiClient apiClient;
    final MediaRouteManager manager;
    /**
     * Last receiver volume read by CastDeviceCallback. It stays 0 until the first volume change
     * arrives.
     */
    double volume;

    public CastPlaybackProvider(MediaRouteManager mediaRouteManager) {
        super();
        this.manager = mediaRouteManager;
        this.handler = new Handler();
    }

    @Override
    public ListenerHolder load(MediaItem item, long position) {
        return loadItem(item, position, new ListenerHolder());
    }

    /**
     * Three outcomes are checked in this order. With no item, player or server url, a DelayedTask
     * holding the callbacks is started on a new thread, even before launch. Before launch, the
     * request is parked. Otherwise a session loads it. The same holder is returned in every case.
     */
    public ListenerHolder loadItem(MediaItem item, long position, ListenerHolder callbacks) {
        String url = MediaRouteManager.getServerUrl();
        if (item == null || this.remoteMedia == null || url == null) {
            new Thread(new DelayedTask(this, callbacks)).start();
        } else if (!this.connected) {
            this.pendingItem = item;
            this.pendingPosition = position;
            this.pendingCallbacks = callbacks;
        } else {
            // Stream urls are rewritten against the server url. The session receives the item's
            // original info, while RemoteLoadListener receives the rewritten info.
            com.google.android.gms.cast.MediaInfo mediaInfo = MediaUtils.withStreamUrls(item.getMediaInfo(), url);
            this.session = new dalmeza.com.dalmeza.playback.PlaybackController(item.getMediaInfo());
            this.session.setListener(new RemoteLoadListener(this, mediaInfo, item, callbacks));
            this.session.load();
        }
        return callbacks;
    }

    /**
     * Clears any parked request and the connected flag, then builds a fresh RemoteMediaPlayer with
     * the shared listeners. connect calls it first, so each route starts from this state. The
     * image loader is fetched with a null password.
     */
    public void initializeClient() {
        this.pendingItem = null;
        this.connected = false;
        if (this.remoteMedia != null) {
            this.remoteMedia = null;
        }
        this.remoteMedia = new RemoteMediaPlayer();
        this.remoteMedia.setOnStatusUpdatedListener(this.statusCallback);
        this.remoteMedia.setOnMetadataUpdatedListener(this.metadataCallback);
        loader = ImageLoader.getInstance(this.manager.getContext(), null);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Any exception, such as a null remoteMedia after release, is only logged. The seek result
     * goes to SeekResultCallback.
     */
    @Override
    public void seek(long position) {
        try {
            this.remoteMedia.seek(this.apiClient, position).setResultCallback(new SeekResultCallback(this));
        } catch (Exception e) {
            Log.e("VLC", "Problem while loading media", e);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Reports event 10, then launches the app by appId. LaunchResultCallback decides whether
        // connected becomes true.
        this.manager.reportEvent(10);
        if (this.apiClient != null) {
            this.connected = false;
            Cast.CastApi.launchApplication(this.apiClient, appId).setResultCallback(new LaunchResultCallback(this));
        }
    }

    /**
     * Order matters here. The reset runs before the device is read from the route extras, and the
     * listener must exist before the options builder captures it. The client answers through
     * onConnected or onConnectionFailed on this object.
     */
    @Override
    public void connect(MediaRouter.RouteInfo selRoute) {
        initializeClient();
        this.castDevice = CastDevice.getFromBundle(selRoute.getExtras());
        this.castListener = new CastDeviceCallback(this);
        Cast.CastOptions.Builder apiOptions = Cast.CastOptions.builder(this.castDevice, this.castListener);
        this.apiClient = new GoogleApiClient.Builder(this.manager.getContext()).addApi(Cast.API, apiOptions.build())
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        this.apiClient.connect();
    }

    @Override
    public void setSurface(SurfaceHolder surfaceHolder) {
    }

    @Override
    public String toggleFullscreen() {
        // Always returns an empty string and changes nothing.
        return "";
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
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
        // stopApplication is sent only after a successful launch. The client is then disconnected
        // and dropped, and a second call finds apiClient null and only clears the fields again.
        if (this.apiClient != null) {
            if (this.connected) {
                Cast.CastApi.stopApplication(this.apiClient);
            }
            this.apiClient.disconnect();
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
            // Sends the request only while the remote player is paused. Any failure, including a
            // missing client, is logged.
            if (this.remoteMedia.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                this.remoteMedia.play(this.apiClient).setResultCallback(new ResumeResultCallback(this));
            }
        } catch (Exception e) {
            Log.e("VLC", "Problem while playing media", e);
        }
    }

    @Override
    public int getPlaybackState() {
        // Returns PLAYER_STATE_UNKNOWN when there is no client or no status yet.
        if (this.remoteMedia != null) {
            com.google.android.gms.cast.MediaStatus status = this.remoteMedia.getMediaStatus();
            if (status != null) {
                return status.getPlayerState();
            }
        }
        return MediaStatus.PLAYER_STATE_UNKNOWN;
    }

    @Override
    public long getPosition() {
        // Approximate position reported by the receiver, or 0 when no player exists.
        if (this.remoteMedia != null) {
            return this.remoteMedia.getApproximateStreamPosition();
        }
        return 0;
    }

    @Override
    public void stop() {
        try {
            // Sends the request only while buffering, playing or paused. Failures are logged.
            if (this.remoteMedia.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING || this.remoteMedia.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING || this.remoteMedia.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                this.remoteMedia.stop(this.apiClient).setResultCallback(new StopResultCallback(this));
            }
        } catch (Exception e) {
            Log.e("VLC", "Problem while playing media", e);
        }
    }

    @Override
    public void pause() {
        try {
            // Unlike resume and stop, this sends the request whatever the current player state is,
            // and failures are only logged.
            this.remoteMedia.pause(this.apiClient).setResultCallback(new PauseResultCallback(this));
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
        // Width and height are not tracked for the receiver; both getters return 0.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

}
