// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers. Builds the remote playback protocol's control intents, sends them to the
// route (its selected RouteController answers) and reads the session and item ids and statuses
// back for the caller's callbacks. Status updates come back through PendingIntents it hands to
// the route and reach the StatusCallback.
package android.support.v7.media;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

public class RemotePlaybackClient {
    private final Context context;
    private final MediaRouter.RouteInfo route;
    private final String itemStatusAction;
    private final String sessionStatusAction;
    private final PendingIntent itemStatusIntent;
    private final PendingIntent sessionStatusIntent;
    private final BroadcastReceiver statusReceiver = new StatusReceiver();
    private String sessionId;
    private StatusCallback statusCallback;

    /**
     * A null context or route is not checked here; the library throws IllegalArgumentException.
     */
    public RemotePlaybackClient(Context context, MediaRouter.RouteInfo route) {
        this.context = context;
        this.route = route;
        itemStatusAction = context.getPackageName() + ".media.ITEM_STATUS_CHANGED";
        sessionStatusAction = context.getPackageName() + ".media.SESSION_STATUS_CHANGED";
        itemStatusIntent = statusIntent(itemStatusAction);
        sessionStatusIntent = statusIntent(sessionStatusAction);
        IntentFilter filter = new IntentFilter(itemStatusAction);
        filter.addAction(sessionStatusAction);
        context.registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Mutable so the route can fill in the status extras when it sends it. */
    private PendingIntent statusIntent(String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /** Stops listening for status updates. */
    public void release() {
        context.unregisterReceiver(statusReceiver);
    }

    public void setStatusCallback(StatusCallback callback) {
        statusCallback = callback;
    }

    public boolean isSessionManagementSupported() {
        return supports(MediaControlIntent.ACTION_START_SESSION) && supports(MediaControlIntent.ACTION_END_SESSION);
    }

    /** A route supports an action when one of its remote playback control filters lists it. */
    private boolean supports(String action) {
        for (IntentFilter filter : route.controlFilters) {
            if (filter.hasCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK) && filter.hasAction(action)) {
                return true;
            }
        }
        return false;
    }

    public void play(Uri contentUri, String mimeType, Bundle metadata, long positionMillis, Bundle extras,
            ItemActionCallback callback) {
        if (!supports(MediaControlIntent.ACTION_PLAY)) {
            throw new UnsupportedOperationException("The route does not support remote playback.");
        }
        // A null contentUri is not checked here; the library throws IllegalArgumentException for
        // it.
        Intent intent = request(MediaControlIntent.ACTION_PLAY);
        intent.setDataAndType(contentUri, mimeType);
        intent.putExtra(MediaControlIntent.EXTRA_ITEM_STATUS_UPDATE_RECEIVER, itemStatusIntent);
        if (metadata != null) {
            intent.putExtra(MediaControlIntent.EXTRA_ITEM_METADATA, metadata);
        }
        if (positionMillis != 0) {
            intent.putExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, positionMillis);
        }
        send(intent, extras, null, callback);
    }

    public void seek(String itemId, long positionMillis, Bundle extras, ItemActionCallback callback) {
        // Neither a null itemId nor the lack of a session is checked here; the library throws
        // IllegalArgumentException and IllegalStateException for them.
        Intent intent = request(MediaControlIntent.ACTION_SEEK);
        intent.putExtra(MediaControlIntent.EXTRA_ITEM_ID, itemId);
        intent.putExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, positionMillis);
        send(intent, extras, itemId, callback);
    }

    public void getStatus(String itemId, Bundle extras, ItemActionCallback callback) {
        // As in seek, a null itemId and the lack of a session go unchecked here, where the library
        // throws.
        Intent intent = request(MediaControlIntent.ACTION_GET_STATUS);
        intent.putExtra(MediaControlIntent.EXTRA_ITEM_ID, itemId);
        send(intent, extras, itemId, callback);
    }

    public void pause(Bundle extras, SessionActionCallback callback) {
        // No current session is required here, nor in resume and stop; the library throws
        // IllegalStateException without one.
        send(request(MediaControlIntent.ACTION_PAUSE), extras, null, callback);
    }

    public void resume(Bundle extras, SessionActionCallback callback) {
        send(request(MediaControlIntent.ACTION_RESUME), extras, null, callback);
    }

    public void stop(Bundle extras, SessionActionCallback callback) {
        send(request(MediaControlIntent.ACTION_STOP), extras, null, callback);
    }

    public void startSession(Bundle extras, SessionActionCallback callback) {
        // Session management support is not checked here; the library throws
        // UnsupportedOperationException when the route lacks it.
        Intent intent = request(MediaControlIntent.ACTION_START_SESSION);
        intent.putExtra(MediaControlIntent.EXTRA_SESSION_STATUS_UPDATE_RECEIVER, sessionStatusIntent);
        send(intent, extras, null, callback);
    }

    private Intent request(String action) {
        Intent intent = new Intent(action);
        intent.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
        if (sessionId != null) {
            intent.putExtra(MediaControlIntent.EXTRA_SESSION_ID, sessionId);
        }
        return intent;
    }

    /**
     * The answer's session id (else the current one) becomes the client's session; the item id is
     * the answer's, else the one asked about.
     */
    private void send(Intent intent, Bundle extras, final String itemId, final ActionCallback callback) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        route.sendControlRequest(intent, new MediaRouter.ControlRequestCallback() {
            @Override
            public void onResult(Bundle data) {
                Bundle result = data != null ? data : new Bundle();
                String resultSessionId = result.getString(MediaControlIntent.EXTRA_SESSION_ID, sessionId);
                adoptSession(resultSessionId);
                MediaSessionStatus sessionStatus =
                        MediaSessionStatus.fromBundle(result.getBundle(MediaControlIntent.EXTRA_SESSION_STATUS));
                if (callback instanceof ItemActionCallback) {
                    ((ItemActionCallback) callback).onResult(result, resultSessionId, sessionStatus,
                            result.getString(MediaControlIntent.EXTRA_ITEM_ID, itemId),
                            MediaItemStatus.fromBundle(result.getBundle(MediaControlIntent.EXTRA_ITEM_STATUS)));
                } else {
                    ((SessionActionCallback) callback).onResult(result, resultSessionId, sessionStatus);
                }
            }

            @Override
            public void onError(String error, Bundle data) {
                // The code is always 0 here; the library reads it from the data's
                // EXTRA_ERROR_CODE.
                callback.onError(error, 0, data);
            }
        });
    }

    private void adoptSession(String newSessionId) {
        if (newSessionId != null && !newSessionId.equals(sessionId)) {
            sessionId = newSessionId;
            if (statusCallback != null) {
                statusCallback.onSessionChanged(newSessionId);
            }
        }
    }

    /** Passes on the route's status updates for this client's session. */
    private final class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String updateSessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            if (statusCallback == null || updateSessionId == null || !updateSessionId.equals(sessionId)) {
                return;
            }
            MediaSessionStatus sessionStatus =
                    MediaSessionStatus.fromBundle(intent.getBundleExtra(MediaControlIntent.EXTRA_SESSION_STATUS));
            if (itemStatusAction.equals(intent.getAction())) {
                statusCallback.onItemStatusChanged(intent.getExtras(), updateSessionId, sessionStatus,
                        intent.getStringExtra(MediaControlIntent.EXTRA_ITEM_ID),
                        MediaItemStatus.fromBundle(intent.getBundleExtra(MediaControlIntent.EXTRA_ITEM_STATUS)));
            } else {
                statusCallback.onSessionStatusChanged(intent.getExtras(), updateSessionId, sessionStatus);
            }
        }
    }

    public static abstract class ActionCallback {
        public void onError(String error, int code, Bundle data) {
        }
    }

    public static abstract class ItemActionCallback extends ActionCallback {
        public void onResult(Bundle data, String sessionId, MediaSessionStatus sessionStatus, String itemId,
                MediaItemStatus itemStatus) {
        }
    }

    public static abstract class SessionActionCallback extends ActionCallback {
        public void onResult(Bundle data, String sessionId, MediaSessionStatus sessionStatus) {
        }
    }

    public static abstract class StatusCallback {
        public void onItemStatusChanged(Bundle data, String sessionId, MediaSessionStatus sessionStatus,
                String itemId, MediaItemStatus itemStatus) {
        }

        public void onSessionStatusChanged(Bundle data, String sessionId, MediaSessionStatus sessionStatus) {
        }

        public void onSessionChanged(String sessionId) {
        }
    }
}
