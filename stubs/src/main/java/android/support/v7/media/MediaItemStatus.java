// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers: a media item's playback status, kept in a Bundle so it travels in intents.
package android.support.v7.media;

import android.os.Bundle;
import android.os.SystemClock;

/**
 * Keeps a playback status in one Bundle under fixed keys. The Builder stamps the elapsed-realtime
 * clock when it is made, and build hands out a copy of its Bundle, so later setter calls on the
 * same Builder leave statuses already built unchanged. When a key is absent, the getters give the
 * ERROR state and -1 for position and duration.
 */
public final class MediaItemStatus {
    public static final int PLAYBACK_STATE_PENDING = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_BUFFERING = 3;
    public static final int PLAYBACK_STATE_FINISHED = 4;
    public static final int PLAYBACK_STATE_CANCELED = 5;
    public static final int PLAYBACK_STATE_INVALIDATED = 6;
    public static final int PLAYBACK_STATE_ERROR = 7;

    private static final String KEY_PLAYBACK_STATE = "playbackState";
    private static final String KEY_CONTENT_POSITION = "contentPosition";
    private static final String KEY_CONTENT_DURATION = "contentDuration";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_EXTRAS = "extras";

    private final Bundle bundle;

    private MediaItemStatus(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getPlaybackState() {
        return bundle.getInt(KEY_PLAYBACK_STATE, PLAYBACK_STATE_ERROR);
    }

    /** Milliseconds from the start of the content, or -1 when unknown. */
    public long getContentPosition() {
        return bundle.getLong(KEY_CONTENT_POSITION, -1);
    }

    /** Milliseconds, or -1 when unknown. */
    public long getContentDuration() {
        return bundle.getLong(KEY_CONTENT_DURATION, -1);
    }

    /** SystemClock.elapsedRealtime() when the status was made. */
    public long getTimestamp() {
        return bundle.getLong(KEY_TIMESTAMP);
    }

    public Bundle getExtras() {
        return bundle.getBundle(KEY_EXTRAS);
    }

    public Bundle asBundle() {
        return bundle;
    }

    public static MediaItemStatus fromBundle(Bundle bundle) {
        return bundle != null ? new MediaItemStatus(bundle) : null;
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(int playbackState) {
            bundle.putInt(KEY_PLAYBACK_STATE, playbackState);
            bundle.putLong(KEY_TIMESTAMP, SystemClock.elapsedRealtime());
        }

        public Builder setContentPosition(long positionMilliseconds) {
            bundle.putLong(KEY_CONTENT_POSITION, positionMilliseconds);
            return this;
        }

        public Builder setContentDuration(long durationMilliseconds) {
            bundle.putLong(KEY_CONTENT_DURATION, durationMilliseconds);
            return this;
        }

        public Builder setTimestamp(long elapsedRealtimeTimestamp) {
            bundle.putLong(KEY_TIMESTAMP, elapsedRealtimeTimestamp);
            return this;
        }

        public Builder setExtras(Bundle extras) {
            bundle.putBundle(KEY_EXTRAS, extras);
            return this;
        }

        public MediaItemStatus build() {
            return new MediaItemStatus(new Bundle(bundle));
        }
    }
}
