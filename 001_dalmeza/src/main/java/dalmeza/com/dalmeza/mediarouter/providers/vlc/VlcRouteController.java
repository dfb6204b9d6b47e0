package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.media.MediaRouteProvider.RouteController;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaSessionStatus;

/**
 * Controls one VLC route through its own RemotePlayer. The cached host state is looked up in
 * provider.hosts by routeId, which can be absent once the host is withdrawn.
 */
final class VlcRouteController extends RouteController
{

    final VlcRouteProvider provider;
    final String routeId;
    final RemotePlayer playback;
    private PendingIntent sessionStatusReceiver;

    public VlcRouteController(VlcRouteProvider vlcrouteprovider, String s)
    {
       super();
        provider = vlcrouteprovider;
        routeId = s;
        playback = new RemotePlayer(vlcrouteprovider.getContext());
        playback.setStateListener(new VlcPlaybackListener(this, vlcrouteprovider));
    }

    /**
     * Values outside 0..320 are dropped, not clamped. The cached volume is updated only while the
     * route is still listed.
     */
    private void setVolume(int i)
    {
        if (i >= 0 && i <= 320)
        {
            playback.setVolume(i);
            if (provider.hosts.containsKey(routeId))
                ((VlcHost)provider.hosts.get(routeId)).volume = i;
        }
    }

    /**
     * Sends nothing until startSession stores a receiver, or after endSession clears it. A
     * cancelled receiver is ignored.
     */
    void sendSessionUpdate(String s)
    {
        if (sessionStatusReceiver != null)
        {
            Intent intent = new Intent();
            intent.putExtra("android.media.intent.extra.SESSION_ID", s);
            intent.putExtra("android.media.intent.extra.SESSION_STATUS", playback.buildSessionStatus().asBundle());
            try
            {
                sessionStatusReceiver.send(provider.getContext(), 0, intent);
            }
            catch (PendingIntent.CanceledException canceledexception)
            {
                return;
            }
        }
    }

    private boolean play(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        return enqueue(intent, controlrequestcallback);
    }

    /**
     * Without a data URI the request fails and the callback is not called. PLAY arrives here too,
     * but only ENQUEUE uses loadItem.
     */
    private boolean enqueue(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        Uri uri = intent.getData();
        boolean flag;
        if (uri == null)
        {
            flag = false;
        } else
        {
            boolean flag1 = intent.getAction().equals("android.media.intent.action.ENQUEUE");
            String s = intent.getType();
            intent.getLongExtra("android.media.intent.extra.ITEM_POSITION", 0L);
            intent.getBundleExtra("android.media.intent.extra.ITEM_METADATA");
            Uri uri1;
            if (intent.hasExtra("SUBTITLE_TRACK_URI"))
                uri1 = Uri.parse(intent.getStringExtra("SUBTITLE_TRACK_URI"));
            else
                uri1 = null;
            intent.getBundleExtra("android.media.intent.extra.HTTP_HEADERS");
            PendingIntent pendingintent = (PendingIntent)intent.getParcelableExtra("android.media.intent.extra.ITEM_STATUS_UPDATE_RECEIVER");
            // Every item gets the fixed id "1".
            MediaItem mediaitem = new MediaItem("1", uri, s, uri1, pendingintent);
            if (flag1)
                playback.loadItem(mediaitem, controlrequestcallback);
            else
                playback.openItem(mediaitem, controlrequestcallback);
            flag = true;
        }
        return flag;
    }

    private boolean remove(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        String s = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
        String s1 = intent.getStringExtra("android.media.intent.extra.ITEM_ID");
        // Removing items is not supported, so the request always fails
        MediaItem mediaitem = null;
        boolean flag = false;
        if (controlrequestcallback != null)
            if (flag)
            {
                Bundle bundle = new Bundle();
                bundle.putBundle("android.media.intent.extra.ITEM_STATUS", mediaitem.toMediaItemStatus().asBundle());
                controlrequestcallback.onResult(bundle);
            } else
            {
                controlrequestcallback.onError((new StringBuilder()).append("Failed to remove, sid=").append(s).append(", iid=").append(s1).toString(), null);
            }
        return flag;
    }

    /**
     * The player seeks even when the item id is unknown, in which case the callback still reports
     * an error. The long position is narrowed to int for the player.
     */
    private boolean seek(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        long l = intent.getLongExtra("android.media.intent.extra.ITEM_POSITION", 0L);
        String s = intent.getStringExtra("android.media.intent.extra.ITEM_ID");
        MediaItem mediaitem = (MediaItem)MediaItem.itemsById.get(s);
        playback.seekTo((int)l);
        String s1 = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
        boolean flag;
        if (mediaitem != null)
            flag = true;
        else
            flag = false;
        if (controlrequestcallback != null)
            if (flag)
            {
                Bundle bundle = new Bundle();
                mediaitem.setContentPosition(l);
                bundle.putBundle("android.media.intent.extra.ITEM_STATUS", mediaitem.toMediaItemStatus().asBundle());
                controlrequestcallback.onResult(bundle);
            } else
            {
                controlrequestcallback.onError((new StringBuilder()).append("Failed to get status, sid=").append(s1).append(", iid=").append(s).toString(), null);
            }
        return flag;
    }

    /**
     * An unknown item id reports an error and returns false.
     */
    private boolean getItemStatus(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        String s = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
        String s1 = intent.getStringExtra("android.media.intent.extra.ITEM_ID");
        MediaItem mediaitem = (MediaItem)MediaItem.itemsById.get(s1);
        boolean flag;
        if (mediaitem != null)
            flag = true;
        else
            flag = false;
        if (controlrequestcallback != null)
            if (flag)
            {
                Bundle bundle = new Bundle();
                bundle.putBundle("android.media.intent.extra.ITEM_STATUS", mediaitem.toMediaItemStatus().asBundle());
                controlrequestcallback.onResult(bundle);
            } else
            {
                controlrequestcallback.onError((new StringBuilder()).append("Failed to get status, sid=").append(s).append(", iid=").append(s1).toString(), null);
            }
        return flag;
    }

    private boolean pause(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        String s = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
        playback.resumeSession(s, controlrequestcallback);
        return true;
    }

    private boolean resume(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        String s = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
        playback.reconnectSession(s, controlrequestcallback);
        return true;
    }

    /**
     * Playback is always disconnected, but the result and the session update are sent only when a
     * callback is given.
     */
    private boolean stop(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        String s = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
        playback.disconnect();
        if (controlrequestcallback != null)
        {
            controlrequestcallback.onResult(new Bundle());
            sendSessionUpdate(s);
        }
        return true;
    }

    /**
     * The session id is always "1". The receiver is stored before sendSessionUpdate so the first
     * update reaches it.
     */
    private boolean startSession(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        String s = "1";
        if (controlrequestcallback != null)
            if (s != null)
            {
                Bundle bundle = new Bundle();
                bundle.putString("android.media.intent.extra.SESSION_ID", "1");
                bundle.putBundle("android.media.intent.extra.SESSION_STATUS", playback.buildSessionStatus().asBundle());
                controlrequestcallback.onResult(bundle);
                sessionStatusReceiver = (PendingIntent)intent.getParcelableExtra("android.media.intent.extra.SESSION_STATUS_UPDATE_RECEIVER");
                sendSessionUpdate("1");
            } else
            {
                controlrequestcallback.onError("Failed to start session.", null);
            }
        return "1" != null;
    }

    private boolean getSessionStatus(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        String s = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
        MediaSessionStatus mediasessionstatus = playback.buildSessionStatus();
        if (controlrequestcallback != null)
            if (mediasessionstatus != null)
            {
                Bundle bundle = new Bundle();
                bundle.putBundle("android.media.intent.extra.SESSION_STATUS", mediasessionstatus.asBundle());
                controlrequestcallback.onResult(bundle);
            } else
            {
                controlrequestcallback.onError((new StringBuilder()).append("Failed to get session status, sid=").append(s).toString(), null);
            }
        return mediasessionstatus != null;
    }

    /**
     * State 1 is SESSION_STATE_ENDED. The last update is sent before the receiver is cleared, and
     * only when a callback is given.
     */
    private boolean endSession(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        String s = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
        if (controlrequestcallback != null)
        {
            Bundle bundle = new Bundle();
            bundle.putBundle("android.media.intent.extra.SESSION_STATUS", (new android.support.v7.media.MediaSessionStatus.Builder(1)).build().asBundle());
            controlrequestcallback.onResult(bundle);
            sendSessionUpdate(s);
            sessionStatusReceiver = null;
        }
        return true;
    }

    /**
     * Returns false for any action it does not handle. The statistics request answers with an
     * empty bundle.
     */
    public boolean onControlRequest(Intent intent, MediaRouter.ControlRequestCallback controlrequestcallback)
    {
        boolean flag = false;
        String s = intent.getAction();
        if (intent.hasCategory("android.media.intent.category.REMOTE_PLAYBACK"))
        {
            if (s.equals("android.media.intent.action.PLAY"))
                flag = play(intent, controlrequestcallback);
            else if (s.equals("android.media.intent.action.ENQUEUE"))
                flag = enqueue(intent, controlrequestcallback);
            else if (s.equals("android.media.intent.action.REMOVE"))
                flag = remove(intent, controlrequestcallback);
            else if (s.equals("android.media.intent.action.SEEK"))
                flag = seek(intent, controlrequestcallback);
            else if (s.equals("android.media.intent.action.GET_STATUS"))
                flag = getItemStatus(intent, controlrequestcallback);
            else if (s.equals("android.media.intent.action.PAUSE"))
                flag = pause(intent, controlrequestcallback);
            else if (s.equals("android.media.intent.action.RESUME"))
                flag = resume(intent, controlrequestcallback);
            else if (s.equals("android.media.intent.action.STOP"))
                flag = stop(intent, controlrequestcallback);
            else if (s.equals("android.media.intent.action.START_SESSION"))
                flag = startSession(intent, controlrequestcallback);
            else if (s.equals("android.media.intent.action.GET_SESSION_STATUS"))
                flag = getSessionStatus(intent, controlrequestcallback);
            else if (s.equals("android.media.intent.action.END_SESSION"))
                flag = endSession(intent, controlrequestcallback);
        } else
        if (s.equals("com.example.android.mediarouteprovider.ACTION_GET_STATISTICS") && intent.hasCategory("com.example.android.mediarouter.provider.CATEGORY_SPECIAL_FEATURES_ROUTE"))
        {
            Bundle bundle = new Bundle();
            if (controlrequestcallback != null)
                controlrequestcallback.onResult(bundle);
            flag = true;
        }
        return flag;
    }

    /**
     * Releasing and unselecting both stop playback.
     */
    public void onRelease()
    {
        playback.stop();
    }

    /**
     * The item tables are static, so selecting any route drops items tracked for every controller.
     * The config is null if routeId is no longer in hosts.
     */
    public void onSelect()
    {
        MediaItem.itemsByIndex.clear();
        MediaItem.itemsById.clear();
        playback.setConfig((VlcHost)provider.hosts.get(routeId));
    }

    public void onSetVolume(int i)
    {
        setVolume(i);
    }

    public void onUnselect()
    {
        playback.stop();
    }

    /**
     * Each step is worth 320 / 20 = 16 units: +1 adds 16 and -2 subtracts 32. From 310, one step
     * up gives 326, which setVolume drops.
     */
    public void onUpdateVolume(int i)
    {
        if (provider.hosts.containsKey(routeId))
            setVolume(i * 320 / 20 + ((VlcHost)provider.hosts.get(routeId)).volume);
    }
}
