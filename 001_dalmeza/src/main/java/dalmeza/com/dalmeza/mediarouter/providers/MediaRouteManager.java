/*
 * Picks a PlaybackController for the selected media route and passes playback commands through it.
 * It keeps the playlist, the media session and the ongoing notification in step with that
 * provider's state. Providers call reportEvent, which refreshes the session and notification,
 * tells the registered EventListeners, and then lets checkEnded compare the new state with the
 * previous one to advance the queue. Notification buttons send broadcasts that the receiver
 * registered in the constructor handles. playItem clears active before asking the provider to load
 * and attaches ActivateCallback to the holder it gets back.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.NotificationCompat;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;

import com.squareup.picasso.Target;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.playback.SubtitleTrack;
import dalmeza.com.dalmeza.playback.VlcRemote;
import dalmeza.com.dalmeza.ui.activities.CastControllerActivity;

import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

/**
 * Owns route selection, the active PlaybackController, the playlist, media session and
 * notification 100. Provider states are MediaStatus player states; event 1 unselects the route.
 */
public class MediaRouteManager {
    NotificationManager notificationManager;
    Context context;
    MediaRouter router;
    MediaRouteSelector selector;
    private MediaSessionCompat mediaSession;

    /**
     * Gates auto-advance in checkEnded. It is cleared by playItem and stopPlayback and set by the
     * constructor and setActive.
     */
    public boolean active;
    /**
     * Replaced only by selectProvider. Most public methods use it without a null check, so the
     * constructor selects one before anything else.
     */
    PlaybackController provider;
    MediaRouter.RouteInfo selectedRoute;
    private MediaRouter.Callback routerCallback = new RouteSelectionCallback(this);
    MenuItem menuItem;
    private int failures = 0;

    private boolean hostsListener = false;
    private long lastUpdate = 0;

    private List<EventListener> listeners = new LinkedList<>();

    private com.google.android.gms.cast.MediaStatus mediaStatus = null;

    private com.google.android.gms.cast.MediaInfo mediaInfo = null;

    /**
     * Bound to the constructing thread's looper; the scan restarter is posted here.
     */
    Handler handler = new Handler();

    /**
     * The state seen at the end of the previous checkEnded. Starting at UNKNOWN means the first
     * event cannot trigger an advance.
     */
    private int lastState = MediaStatus.PLAYER_STATE_UNKNOWN;
    /**
     * Toggled by ServiceConnectionListener as the service connects and disconnects.
     */
    boolean serviceBound = false;
    ServiceConnection serviceConnection = new ServiceConnectionListener(this);
    private ImageLoader defaultImageLoader;

    private QueueHolder playlist;

    public MediaRouteManager(Context context, MediaSessionCompat mediaSession) {
        this.context = context;
        this.mediaSession = mediaSession;
        router = MediaRouter.getInstance(context);
        // A provider is chosen before the rest of the setup, so it exists for any call made
        // afterward.
        this.selectProvider(router.getSelectedRoute());
        selector = new MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                .addControlCategory(CastMediaControlIntent.categoryForCast("CC1AD845"))
                .build();

        this.routerCallback = new RouteSelectionCallback(this);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // These actions match the broadcasts sent by the notification's buttons. The receiver
        // field is set by its initializer before this constructor body runs, so it is non-null
        // here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("dalmeza.com.dalmeza.player.ACTION_PAUSE");
        filter.addAction("dalmeza.com.dalmeza.player.ACTION_PLAY");
        filter.addAction("dalmeza.com.dalmeza.player.ACTION_STOP");
        filter.addAction("dalmeza.com.dalmeza.player.ACTION_NEXT");
        filter.addAction("dalmeza.com.dalmeza.player.ACTION_REPLAY30");
        this.context.registerReceiver(receiver, filter);

        defaultImageLoader = ImageLoader.getInstance(context, null);

        active = true;
        playlist = new QueueHolder();
        // The queue is created before its listener is added. From then on, queue changes can stop
        // playback.
        playlist.addListener(new PlaylistListener(this));
    }

    /**
     * Disconnects the current provider but keeps the reference; a new provider comes only from
     * selectProvider.
     */
    final void stopProvider() {
        provider.disconnect();
    }

    /**
     * Auto-advances only while active, when the state went from playing to idle and a
     * later item exists. Example: count 5, index 3 advances; index 4 stays. lastState is updated
     * even when inactive.
     */
    private void checkEnded() {
        if (active) {
            if (lastState == MediaStatus.PLAYER_STATE_PLAYING) {
                if (getState() == MediaStatus.PLAYER_STATE_IDLE) {
                    if (getPlaylist().getCount() - 1 > getPlaylist().getCurrentIndex()) {
                        next();
                    }
                }
            }
        }
        lastState = getState();
    }

    private void refreshNotification() {
        showNotification(null, false);
    }

    private void hideNotification() {
        // Uses the same id 100 that postNotification uses, so it removes that notification.
        notificationManager.cancel(100);
    }

    /**
     * Rebuilt on every dispatched event. The position is always 0 at speed 1.0. Duration and title
     * come from the playlist's current item, not the provider.
     */
    private void updateMediaSession() {
        MediaSessionCompat session = getMediaSession();
        int state;
        // maps the player state to the media session playback state
        switch (getState()) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                state = PlaybackStateCompat.STATE_PLAYING;
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                state = PlaybackStateCompat.STATE_PAUSED;
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                state = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            default:
                state = PlaybackStateCompat.STATE_NONE;
                break;

        }
        session.setPlaybackState(
                new PlaybackStateCompat.Builder()
                        .setActions(1590L)
                        .setState(state, 0, 1.0f, SystemClock.elapsedRealtime())
                        .build()
        );
        session.setMetadata(
                new MediaMetadataCompat.Builder()
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, getTitle())
                        .build()
        );
    }

    /**
     * The session and notification are refreshed before listeners run, so listeners see them up to
     * date. Listeners run in registration order and must not add or remove listeners from inside
     * onEvent, because the list is being iterated.
     */
    void notifyListeners(int event, Object object) {
        updateMediaSession();
        refreshNotification();
        for (EventListener listener : listeners) {
            listener.onEvent(event, object);
        }
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target.
     */
    Target artCallback = new ArtworkTarget(this);

    /**
     * Shown only while playing or paused; any other state cancels it. A given bitmap, a retry, or
     * no artwork to fetch posts at once. Otherwise the art is loaded at 150x150 into artCallback.
     * Example: playing, item has an art URI, bitmap null, isRetry false, so the art is loaded
     * first.
     */
    void showNotification(Bitmap bitmap, boolean isRetry) {
        Log.d("VLC", "PLAYERSTATE: " + getState());
        if (isPlaying() || isPaused()) {
            if (bitmap != null || isRetry || getPlaylist() == null || getPlaylist().getCurrentItem() == null || getArtUri() == null) {
                postNotification(bitmap);
            } else {
                getPlaylist().getCurrentItem().getImageLoader()
                        .load(MediaUtils.toFileUri(getArtUri()))
                        .resize(150, 150)
                        .centerCrop()
                        .noFade()
                        .into(artCallback);
            }
        } else {
            hideNotification();
        }
    }

    final void dispatchEvent(int event) {
        notifyListeners(event, null);
    }

    /**
     * The old provider is released before a new one is chosen. The checks run in order, and the
     * first match wins: an id with VLC_READY/, the local id, the default route, a Cast device in
     * the extras, and otherwise VLC. Example: a default route that carries Cast extras still gets
     * the local provider. The route is not stored in selectedRoute here.
     */
    void selectProvider(MediaRouter.RouteInfo selectedRoute) {
        if (provider != null) {
            provider.release();
            provider = null;
        }
        CastDevice.getFromBundle(selectedRoute.getExtras());
        if (selectedRoute.getId().contains("VLC_READY/")) {
            provider = new VlcPlaybackController(this);
        } else if (selectedRoute.getId().contains("local_media_route")) {
            provider = new LocalPlayerProvider(this);
        } else if (selectedRoute.isDefault()) {
            provider = new LocalPlayerProvider(this);
        } else if (CastDevice.getFromBundle(selectedRoute.getExtras()) != null) {
            provider = new CastPlaybackProvider(this);
        } else {
            provider = new VlcPlaybackController(this);
        }
    }

    /**
     * Uses the first local address with a fixed port, or null when there is none.
     */
    public static String getServerUrl() {
        return MediaUtils.getLocalIpAddresses().size() > 0 ? "http://" +
                ((InetAddress) MediaUtils.getLocalIpAddresses().get(0)).getHostAddress() +
                ":26458"
                : null;
    }

    /**
     * Plays from position 0, but only when the new index resolves to an item.
     */
    public void setIndex(int index) {
        this.playlist.setCurrentIndex(index);
        if (this.playlist.getCurrentItem() != null) {
            playItem(0);
        }
    }

    /**
     * active stays false while the load runs, so checkEnded cannot advance in the meantime. The
     * provider must return a non-null holder.
     */
    public void playItem(long seekPoint) {
        boolean wasActive = active;
        active = false;
        provider.load(playlist.getCurrentItem(), seekPoint).setListener(new ActivateCallback(this));
    }

    private BroadcastReceiver receiver = new PlaybackActionReceiver(this);

    /**
     * Each broadcast PendingIntent uses request code 0 with FLAG_CANCEL_CURRENT. Their actions
     * differ, so they stay distinct, and each post replaces the earlier ones. SINGLE_TOP with
     * CLEAR_TOP reuses an open controller activity.
     */
    public void postNotification(Bitmap art) {

        Intent intent = new Intent(context, CastControllerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);


        builder.setDefaults(0);
        builder.setSmallIcon(R.drawable.smallicon);
        if (art != null) {
            builder.setLargeIcon(art);
        }
        builder.setOngoing(true);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        builder.setContentTitle(getTitle());
        MediaItem item = getPlaylist().getCurrentItem();
        builder.setContentText(item != null ? item.getDisplayName() : "");
        // Long duration and position are cast to int. With no current item the duration is 0.
        builder.setProgress((int) getDuration(), (int) getPosition(), false);
        builder.setWhen(0);

        builder.setContentIntent(pendingIntent);

        // Replay-30 is offered only for video items.
        if (item != null && item.isVideo() && (isPlaying() || isPaused())) {
            Intent replay = new Intent();
            replay.setAction("dalmeza.com.dalmeza.player.ACTION_REPLAY30");
            PendingIntent replayIntent = PendingIntent.getBroadcast(context, 0, replay, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(R.drawable.ic_replay_30, context.getString(R.string.replay_30_seconds), replayIntent);
        }

        if (isPlaying() || isPaused()) {
            Intent stopIntent = new Intent();
            stopIntent.setAction("dalmeza.com.dalmeza.player.ACTION_STOP");
            PendingIntent stop = PendingIntent.getBroadcast(context, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(R.drawable.ic_stop, context.getString(R.string.stop), stop);
        }


        Intent pauseIntent = new Intent();
        // A single toggle slot: Pause while playing, and Play in every other state.
        if (isPlaying()) {
            pauseIntent.setAction("dalmeza.com.dalmeza.player.ACTION_PAUSE");
            PendingIntent pause = PendingIntent.getBroadcast(context, 0, pauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(R.drawable.ic_av_pause_dark, context.getString(R.string.pause), pause);
        } else {
            pauseIntent.setAction("dalmeza.com.dalmeza.player.ACTION_PLAY");
            PendingIntent play = PendingIntent.getBroadcast(context, 0, pauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(R.drawable.ic_play, context.getString(R.string.play), play);
        }

        // Next appears only when a later item exists. Example: count 5, index 3 shows it, and
        // index 4 does not.
        if (getPlaylist().getCurrentIndex() < getPlaylist().getCount() - 1) {
            Intent nextIntent = new Intent();
            nextIntent.setAction("dalmeza.com.dalmeza.player.ACTION_NEXT");
            PendingIntent next = PendingIntent.getBroadcast(context, 0, nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(R.drawable.ic_next, context.getString(R.string.next), next);
        }

        builder.setStyle(new NotificationCompat.MediaStyle().setMediaSession(getMediaSession().getSessionToken()));

        notificationManager.notify(100, builder.build());

    }

    /**
     * The item's action provider must be a MediaRouteActionProvider, or the cast throws.
     */
    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        ((MediaRouteActionProvider) MenuItemCompat.getActionProvider(this.menuItem)).setRouteSelector(selector);
    }

    public void setSurface(SurfaceHolder holder) {
        provider.setSurface(holder);
    }

    public void setSubtitleTrack(SubtitleTrack track) {
        provider.setSubtitleTrack(track);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setAspectRatio(String ratio) {
        provider.setAspectRatio(ratio);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isCastRoute() {
        return provider instanceof CastPlaybackProvider;
    }

    public void reportEvent(int event) {
        // Event 1 unselects the route before dispatch. checkEnded then compares against the
        // provider's state, not this argument.
        if (event == 1) {
            router.unselect(MediaRouter.UNSELECT_REASON_UNKNOWN);
        }
        dispatchEvent(event);
        checkEnded();
    }

    public void seekTo(long position) {
        provider.seek(position);
    }


    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void stopDiscovery(boolean withRoutes) {
        if (withRoutes) {
            router.removeCallback(routerCallback);
        }
        // The scan restarter is always removed; the router callback only when withRoutes is true.
        handler.removeCallbacks(scanRestarter);
    }

    public boolean isVlcRoute() {
        return provider instanceof VlcPlaybackController;
    }

    public boolean isLocalRoute() {
        return provider instanceof LocalPlayerProvider;
    }

    public Context getContext() {
        return this.context;
    }

    public QueueHolder getPlaylist() {
        return playlist;
    }

    public ImageLoader getImageLoader() {
        // Falls back to the default loader when the provider has none, as LocalPlayerProvider does
        // before its first media load.
        ImageLoader loader = this.provider.getImageLoader();
        return loader == null ? defaultImageLoader : loader;
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    Runnable scanRestarter = new ScanRestarter(this);


    public void startDiscovery() {
        router.addCallback(selector, routerCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        // The scan restarter is posted at once, not delayed.
        handler.post(scanRestarter);
    }

    public MediaRouter.RouteInfo getSelectedRoute(){
        return this.selectedRoute;
    }

    public void resume() {
        provider.resume();
    }

    public void stopPlayback() {
        active = false;
        provider.stop();
    }

    public void pause() {
        provider.pause();
    }

    public void previous() {
        // Bounded at both ends. Example: index 0 ignores previous, and with count 3, index 2
        // ignores next.
        if (playlist.getCurrentIndex() > 0) {
            setIndex(playlist.getCurrentIndex() - 1);
        }
    }

    public void next() {
        if (playlist.getCurrentIndex() < playlist.getCount() - 1) {
            setIndex(playlist.getCurrentIndex() + 1);
        }
    }

    public String toggleFullscreen() {
        return provider.toggleFullscreen();
    }

    public int getVideoWidth() {
        return provider.getVideoWidth();
    }

    public int getVideoHeight() {
        return provider.getVideoHeight();
    }

    public boolean isPlaying() {
        return getState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return getState() == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public boolean isBuffering() {
        return getState() == MediaStatus.PLAYER_STATE_BUFFERING;
    }

    public int getState() {
        // isPlaying, isPaused and isBuffering all derive from this provider state.
        return provider.getPlaybackState();
    }

    public Uri getArtUri() {
        MediaItem item = this.getPlaylist().getCurrentItem();
        return item != null ? item.getArtwork() : null;
    }

    public String getTitle() {
        MediaItem item = this.getPlaylist().getCurrentItem();
        // Null when there is no current item.
        return item != null ? item.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE) : null;
    }

    public long getDuration() {
        MediaItem item = this.getPlaylist().getCurrentItem();
        // Taken from the item's MediaInfo, not from the provider, so it can differ from what the
        // player reports.
        return item != null ? item.getMediaInfo().getStreamDuration() : 0;
    }

    public long getPosition() {
        return provider.getPosition();
    }

    public void playPause() {
        // Any state other than playing, including buffering and idle, resumes.
        if (isPlaying()) pause(); else resume();
    }

    private int aspectRatioIndex = 0;

    public void cycleAspectRatio() {
        // The index wraps, and the first call applies index 1. Example: with 3 ratios the sequence
        // is 1, 2, 0, 1.
        aspectRatioIndex = (aspectRatioIndex + 1) % VlcRemote.aspectRatios.length;
        setAspectRatio(VlcRemote.aspectRatios[aspectRatioIndex]);
    }
}
