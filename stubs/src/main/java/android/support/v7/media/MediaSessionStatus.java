// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers: a media session's status, kept in a Bundle so it travels in intents.
package android.support.v7.media;

import android.os.Bundle;

public final class MediaSessionStatus {
    public static final int SESSION_STATE_ACTIVE = 0;
    public static final int SESSION_STATE_ENDED = 1;
    public static final int SESSION_STATE_INVALIDATED = 2;

    private static final String KEY_SESSION_STATE = "sessionState";
    private static final String KEY_QUEUE_PAUSED = "queuePaused";
    private static final String KEY_EXTRAS = "extras";

    private final Bundle bundle;

    private MediaSessionStatus(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getSessionState() {
        return bundle.getInt(KEY_SESSION_STATE, SESSION_STATE_INVALIDATED);
    }

    public Bundle getExtras() {
        return bundle.getBundle(KEY_EXTRAS);
    }

    public Bundle asBundle() {
        return bundle;
    }

    public static MediaSessionStatus fromBundle(Bundle bundle) {
        return bundle != null ? new MediaSessionStatus(bundle) : null;
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        /**
         * No timestamp is recorded here; the library's builder also stamps the status with
         * SystemClock.elapsedRealtime().
         */
        public Builder(int sessionState) {
            bundle.putInt(KEY_SESSION_STATE, sessionState);
        }

        public Builder setQueuePaused(boolean queuePaused) {
            bundle.putBoolean(KEY_QUEUE_PAUSED, queuePaused);
            return this;
        }

        public Builder setExtras(Bundle extras) {
            bundle.putBundle(KEY_EXTRAS, extras);
            return this;
        }

        public MediaSessionStatus build() {
            return new MediaSessionStatus(new Bundle(bundle));
        }
    }
}
