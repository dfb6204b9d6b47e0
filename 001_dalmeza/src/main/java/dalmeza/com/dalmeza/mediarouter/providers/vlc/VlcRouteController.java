/*
 * Handles media-control requests for one ready VLC route by turning them into calls on a
 * RemotePlayer built for that route. onControlRequest dispatches by action to private handlers.
 * Each handler replies through the callback when one is given and returns whether the request was
 * handled. There is one session, with id 1, and every media item is created with id 1. Items are
 * looked up in MediaItem's static tables, which onSelect clears. startSession stores the session
 * status receiver, sendSessionUpdate uses it and endSession clears it.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteProvider.RouteController;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaSessionStatus;

final class VlcRouteController extends RouteController
{

    final VlcRouteProvider provider;
    /**
     * Same string as the host id key in provider.hosts; used to find the host for volume and
     * configuration.
     */
    final String routeId;
    final RemotePlayer playback;
    /**
     * Null until startSession stores the caller's receiver; while null, session updates are not
     * sent.
     */
    private PendingIntent sessionStatusReceiver;

    public VlcRouteController(VlcRouteProvider provider, String routeId)
    {
       super();
        this.provider = provider;
        this.routeId = routeId;
        playback = new RemotePlayer(provider.getContext());
        // The listener is installed at once, so player events reach sendSessionUpdate and the
        // cached host volume.
        playback.setStateListener(new VlcPlaybackListener(this, provider));
    }

    private void setVolume(int volume)
    {
        // Values outside 0 to 320 inclusive are dropped without an error, and neither the player
        // nor the cache is touched.
        if (volume >= 0 && volume <= 320)
        {
            playback.setVolume(volume);
            // The cache is updated only while the host is still listed. The descriptor is not
            // republished here.
            if (provider.hosts.containsKey(routeId))
                ((VlcHost)provider.hosts.get(routeId)).volume = volume;
        }
    }

    void sendSessionUpdate(String sessionId)
    {
        if (sessionStatusReceiver != null)
        {
            Intent intent = new Intent();
            intent.putExtra(MediaControlIntent.EXTRA_SESSION_ID, sessionId);
            intent.putExtra(MediaControlIntent.EXTRA_SESSION_STATUS, playback.buildSessionStatus().asBundle());
            try
            {
                // A canceled receiver is ignored, and the field keeps it.
                sessionStatusReceiver.send(provider.getContext(), 0, intent);
            }
            catch (PendingIntent.CanceledException e)
            {
                return;
            }
        }
    }

    private boolean play(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        return enqueue(intent, callback);
    }

    private boolean enqueue(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        Uri uri = intent.getData();
        boolean handled;
        // Without a data URI the request counts as not handled, and no callback is called.
        if (uri == null)
        {
            handled = false;
        } else
        {
            // ACTION_ENQUEUE loads the item; a call through play opens it instead. In both cases
            // the player replies through the callback.
            boolean isEnqueue = intent.getAction().equals(MediaControlIntent.ACTION_ENQUEUE);
            String mimeType = intent.getType();
            intent.getLongExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, 0L);
            intent.getBundleExtra(MediaControlIntent.EXTRA_ITEM_METADATA);
            Uri subtitleUri;
            // The subtitle comes from a string extra and is parsed into a Uri only when that extra
            // is present.
            if (intent.hasExtra("SUBTITLE_TRACK_URI"))
                subtitleUri = Uri.parse(intent.getStringExtra("SUBTITLE_TRACK_URI"));
            else
                subtitleUri = null;
            intent.getBundleExtra(MediaControlIntent.EXTRA_ITEM_HTTP_HEADERS);
            PendingIntent statusUpdateReceiver = intent.getParcelableExtra(MediaControlIntent.EXTRA_ITEM_STATUS_UPDATE_RECEIVER);
            // Every item gets id 1, matching the single session.
            MediaItem item = new MediaItem("1", uri, mimeType, subtitleUri, statusUpdateReceiver);
            if (isEnqueue)
                playback.loadItem(item, callback);
            else
                playback.openItem(item, callback);
            handled = true;
        }
        return handled;
    }

    private boolean remove(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
        String itemId = intent.getStringExtra(MediaControlIntent.EXTRA_ITEM_ID);
        // Removing items is not supported, so the request always fails
        MediaItem item = null;
        boolean removed = false;
        if (callback != null)
            if (removed)
            {
                Bundle bundle = new Bundle();
                bundle.putBundle(MediaControlIntent.EXTRA_ITEM_STATUS, item.toMediaItemStatus().asBundle());
                callback.onResult(bundle);
            } else
            {
                callback.onError((new StringBuilder()).append("Failed to remove, sid=").append(sessionId).append(", iid=").append(itemId).toString(), null);
            }
        return removed;
    }

    private boolean seek(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        long position = intent.getLongExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, 0L);
        String itemId = intent.getStringExtra(MediaControlIntent.EXTRA_ITEM_ID);
        MediaItem item = (MediaItem)MediaItem.itemsById.get(itemId);
        // The seek reaches the player before the item check, so it happens even when the reply is
        // an error. The position is narrowed to int first.
        playback.seekTo((int)position);
        String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
        boolean found;
        if (item != null)
            found = true;
        else
            found = false;
        if (callback != null)
            if (found)
            {
                Bundle bundle = new Bundle();
                // The item's stored position changes only when a callback is present.
                item.setContentPosition(position);
                bundle.putBundle(MediaControlIntent.EXTRA_ITEM_STATUS, item.toMediaItemStatus().asBundle());
                callback.onResult(bundle);
            } else
            {
                callback.onError((new StringBuilder()).append("Failed to get status, sid=").append(sessionId).append(", iid=").append(itemId).toString(), null);
            }
        return found;
    }

    private boolean getItemStatus(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
        String itemId = intent.getStringExtra(MediaControlIntent.EXTRA_ITEM_ID);
        MediaItem item = (MediaItem)MediaItem.itemsById.get(itemId);
        boolean found;
        if (item != null)
            found = true;
        else
            found = false;
        if (callback != null)
            if (found)
            {
                Bundle bundle = new Bundle();
                bundle.putBundle(MediaControlIntent.EXTRA_ITEM_STATUS, item.toMediaItemStatus().asBundle());
                callback.onResult(bundle);
            } else
            {
                callback.onError((new StringBuilder()).append("Failed to get status, sid=").append(sessionId).append(", iid=").append(itemId).toString(), null);
            }
        return found;
    }

    private boolean pause(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
        // The player gets the callback and replies itself; the request always counts as handled.
        // The same holds for resume.
        playback.pauseSession(sessionId, callback);
        return true;
    }

    private boolean resume(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
        playback.resumeSession(sessionId, callback);
        return true;
    }

    private boolean stop(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
        // The player is disconnected even without a callback, but the reply and the session update
        // need one.
        playback.disconnect();
        if (callback != null)
        {
            callback.onResult(new Bundle());
            sendSessionUpdate(sessionId);
        }
        return true;
    }

    private boolean startSession(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        // The session id is fixed at 1, whatever the request holds.
        String sessionId = "1";
        if (callback != null)
            if (sessionId != null)
            {
                Bundle bundle = new Bundle();
                bundle.putString(MediaControlIntent.EXTRA_SESSION_ID, "1");
                bundle.putBundle(MediaControlIntent.EXTRA_SESSION_STATUS, playback.buildSessionStatus().asBundle());
                callback.onResult(bundle);
                // The receiver is stored after the reply and is sent an update at once, so the
                // caller gets the current status right away. Without a callback none of this
                // happens, and the receiver stays unset.
                sessionStatusReceiver = intent.getParcelableExtra(MediaControlIntent.EXTRA_SESSION_STATUS_UPDATE_RECEIVER);
                sendSessionUpdate("1");
            } else
            {
                callback.onError("Failed to start session.", null);
            }
        return "1" != null;
    }

    private boolean getSessionStatus(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
        MediaSessionStatus sessionStatus = playback.buildSessionStatus();
        if (callback != null)
            if (sessionStatus != null)
            {
                Bundle bundle = new Bundle();
                bundle.putBundle(MediaControlIntent.EXTRA_SESSION_STATUS, sessionStatus.asBundle());
                callback.onResult(bundle);
            } else
            {
                callback.onError((new StringBuilder()).append("Failed to get session status, sid=").append(sessionId).toString(), null);
            }
        return sessionStatus != null;
    }

    /**
     * The last update is sent before the receiver is cleared, and only when a callback is given.
     */
    private boolean endSession(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
        if (callback != null)
        {
            Bundle bundle = new Bundle();
            bundle.putBundle(MediaControlIntent.EXTRA_SESSION_STATUS, (new android.support.v7.media.MediaSessionStatus.Builder(MediaSessionStatus.SESSION_STATE_ENDED)).build().asBundle());
            callback.onResult(bundle);
            sendSessionUpdate(sessionId);
            sessionStatusReceiver = null;
        }
        return true;
    }

    public boolean onControlRequest(Intent intent, MediaRouter.ControlRequestCallback callback)
    {
        boolean handled = false;
        String action = intent.getAction();
        // A request outside the remote-playback category is handled only for the statistics action
        // with its special category; every other request returns false.
        if (intent.hasCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK))
        {
            // Any action not listed here leaves handled false.
            if (action.equals(MediaControlIntent.ACTION_PLAY))
                handled = play(intent, callback);
            else if (action.equals(MediaControlIntent.ACTION_ENQUEUE))
                handled = enqueue(intent, callback);
            else if (action.equals(MediaControlIntent.ACTION_REMOVE))
                handled = remove(intent, callback);
            else if (action.equals(MediaControlIntent.ACTION_SEEK))
                handled = seek(intent, callback);
            else if (action.equals(MediaControlIntent.ACTION_GET_STATUS))
                handled = getItemStatus(intent, callback);
            else if (action.equals(MediaControlIntent.ACTION_PAUSE))
                handled = pause(intent, callback);
            else if (action.equals(MediaControlIntent.ACTION_RESUME))
                handled = resume(intent, callback);
            else if (action.equals(MediaControlIntent.ACTION_STOP))
                handled = stop(intent, callback);
            else if (action.equals(MediaControlIntent.ACTION_START_SESSION))
                handled = startSession(intent, callback);
            else if (action.equals(MediaControlIntent.ACTION_GET_SESSION_STATUS))
                handled = getSessionStatus(intent, callback);
            else if (action.equals(MediaControlIntent.ACTION_END_SESSION))
                handled = endSession(intent, callback);
        } else
        if (action.equals("com.example.android.mediarouteprovider.ACTION_GET_STATISTICS") && intent.hasCategory("com.example.android.mediarouter.provider.CATEGORY_SPECIAL_FEATURES_ROUTE"))
        {
            Bundle bundle = new Bundle();
            if (callback != null)
                callback.onResult(bundle);
            handled = true;
        }
        return handled;
    }

    public void onRelease()
    {
        // Releasing and unselecting both stop the player.
        playback.stop();
    }

    public void onSelect()
    {
        // The item tables are static and shared, so selecting a route clears items left over from
        // an earlier route before the player is configured with this route's host.
        MediaItem.itemsByIndex.clear();
        MediaItem.itemsById.clear();
        playback.setConfig((VlcHost)provider.hosts.get(routeId));
    }

    public void onSetVolume(int volume)
    {
        setVolume(volume);
    }

    public void onUnselect()
    {
        playback.stop();
    }

    public void onUpdateVolume(int steps)
    {
        // Each step moves the volume by 16 (320 / 20). At volume 100, a step of +1 gives 116, and
        // -7 gives 100 - 112 = -12, which setVolume drops.
        if (provider.hosts.containsKey(routeId))
            setVolume(steps * 320 / 20 + ((VlcHost)provider.hosts.get(routeId)).volume);
    }
}
