/*
 * Holds one queued media request: its session, URI, mime type and subtitle URI, plus the playback
 * progress last reported for it. toMediaItemStatus turns this into a MediaItemStatus, with the
 * subtitle tracks flattened into numbered extras. Ids come from a static counter. Two static maps
 * let other code find an item by its own id or by the playlist id the player assigned.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.media.MediaItemStatus;

import dalmeza.com.dalmeza.playback.SubtitleTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an item in a media session's queue.
 */
public final class MediaItem {
    private final String sessionId;
    private final String itemId;
    /**
     * Incremented before use in the constructor, so the first item gets id "1"; the counter is
     * shared across all sessions.
     */
    private static int nextId = 0;
    private final Uri uri;

    private final String mimeType;

    private final PendingIntent statusUpdateReceiver;

    private final Uri subtitleUri;

    private long contentPosition;

    private long contentDuration;

    private long timestamp;
    private int state = MediaItemStatus.PLAYBACK_STATE_PENDING;

    private String title = "";

    public List subtitleTracks = new ArrayList();

    /**
     * The constructor adds every item here, keyed by its string id.
     */
    public static Map itemsById = new HashMap();
    /**
     * Keyed by the boxed playlist id passed to setIndex; a later item given the same id replaces
     * the earlier one.
     */
    public static Map itemsByIndex = new HashMap();

    private int index;

    public MediaItem(String sessionId, Uri uri, String mimeType, Uri subtitleUri,
                     PendingIntent statusUpdateReceiver) {
        this.sessionId = sessionId;
        ++nextId;
        itemId = Integer.toString(nextId);
        this.uri = uri;
        this.mimeType = mimeType;
        this.statusUpdateReceiver = statusUpdateReceiver;
        this.subtitleUri = subtitleUri;
        setTimestamp(SystemClock.elapsedRealtime());

        itemsById.put(getItemId(), this);
    }

    public Uri getSubtitleUri() {
        return subtitleUri;
    }

    /**
     * Called once the player reports the item's playlist id; until then index stays 0 and the item
     * is absent from itemsByIndex.
     */
    public void setIndex(int index) {
        this.index = index;
        itemsByIndex.put(index, this);
    }

    public void setContentPosition(long contentPosition) {
        this.contentPosition = contentPosition;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setSubtitleTracks(List tracks) {
        subtitleTracks = tracks;
    }
    public String getTitle() {
        return title;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Gets the id of the media session this queue item belongs to.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets the duration of the content for this item.
     */
    public void setContentDuration(long contentDuration) {
        this.contentDuration = contentDuration;
    }

    /**
     * Gets the unique id of this item.
     */
    public String getItemId() {
        return itemId;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Converts this queue item into a {@link MediaItemStatus}.
     */
    public MediaItemStatus toMediaItemStatus() {
        Bundle extras = new Bundle();
        extras.putString("VLC_ITEM_URI", getUri().toString());
        extras.putString("VLC_ITEM_TITLE", getTitle());
        // A null track list counts as zero tracks. For two tracks the keys run from ..._ID_0 to
        // ..._ID_1 with a count of 2, so readers should iterate up to the count.
        int trackCount = subtitleTracks != null ? subtitleTracks.size() : 0;
        extras.putInt("VLC_ITEM_SUBTITLE_TRACK_COUNT", trackCount);
        if (subtitleTracks != null) {
            for (int i = 0; i < subtitleTracks.size(); i++) {
                SubtitleTrack track = (SubtitleTrack)subtitleTracks.get(i);
                extras.putString("VLC_ITEM_SUBTITLE_TRACK_ID_" + i, track.getId());
                extras.putString("VLC_ITEM_SUBTITLE_TRACK_NAME_" + i, track.getTitle());
                extras.putString("VLC_ITEM_SUBTITLE_TRACK_CODEC_" + i, track.getCodec());
                extras.putString("VLC_ITEM_SUBTITLE_TRACK_LANGUAGE_" + i, track.getLanguage());
            }
        }

        return new MediaItemStatus.Builder(state)
                .setContentPosition(contentPosition)
                .setContentDuration(contentDuration)
                .setTimestamp(timestamp)
                .setExtras(extras)
                .build();
    }

    @Override
    public String toString() {
        // The names follow the order of the MediaItemStatus PLAYBACK_STATE constants 0 to 7, so
        // state must lie in that range for the lookup.
        String[] states = {"PENDING","PLAYING","PAUSED","BUFFERING","FINISHED","CANCELED","INVALIDATED","ERROR"};
        return "["+sessionId+"|"+itemId+"|"+index+"|"+states[state]+"] "+uri.toString();
    }
}
