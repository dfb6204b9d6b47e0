package com.google.android.gms.cast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the description of cast media: content id (its address), stream type, content
 * type, metadata, duration, text track style, media tracks and the app's own custom data.
 * Written from the app's callers only; toJson() writes the JSON that the app's
 * MediaUtils.fromJson reads back.
 */
public class MediaInfo {

    public static final int STREAM_TYPE_INVALID = -1;
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private final int streamType;
    private final String contentType;
    private final MediaMetadata metadata;
    private final long duration;
    private final TextTrackStyle textTrackStyle;
    private final List<?> mediaTracks;
    private final JSONObject customData;

    private MediaInfo(Builder builder) {
        contentId = builder.contentId;
        streamType = builder.streamType;
        contentType = builder.contentType;
        metadata = builder.metadata;
        duration = builder.duration;
        textTrackStyle = builder.textTrackStyle;
        mediaTracks = builder.mediaTracks;
        customData = builder.customData;
    }

    /** The content id: the media's address. */
    public String getContentId() {
        return contentId;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    /** The duration in milliseconds, -1 when unknown. */
    public long getStreamDuration() {
        return duration;
    }

    public TextTrackStyle getTextTrackStyle() {
        return textTrackStyle;
    }

    /** The media tracks; nothing in the app makes any, they are only copied along. */
    public List<?> getMediaTracks() {
        return mediaTracks;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    /**
     * Writes contentId, streamType (NONE, BUFFERED, LIVE or INVALID), contentType, metadata,
     * duration in seconds, textTrackStyle and customData.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("contentId", contentId);
        if (streamType == STREAM_TYPE_NONE) {
            json.put("streamType", "NONE");
        } else if (streamType == STREAM_TYPE_BUFFERED) {
            json.put("streamType", "BUFFERED");
        } else if (streamType == STREAM_TYPE_LIVE) {
            json.put("streamType", "LIVE");
        } else {
            json.put("streamType", "INVALID");
        }
        json.put("contentType", contentType);
        if (metadata != null) {
            json.put("metadata", metadata.toJson());
        }
        // The reader multiplies the seconds by 1000 and truncates: where the nearest double of the
        // seconds falls short, the next one out gives the same milliseconds back.
        double seconds = duration / 1000.0d;
        if ((long) (1000 * seconds) != duration) {
            seconds = duration > 0 ? Math.nextUp(seconds) : Math.nextDown(seconds);
        }
        json.put("duration", seconds);
        if (textTrackStyle != null) {
            json.put("textTrackStyle", textTrackStyle.toJson());
        }
        if (customData != null) {
            json.put("customData", customData);
        }
        return json;
    }

    /** Builds a MediaInfo; each set...(...) sets its field, build() builds. */
    public static class Builder {

        private final String contentId;
        private int streamType = STREAM_TYPE_INVALID;
        private String contentType;
        private MediaMetadata metadata;
        private long duration = -1;
        private TextTrackStyle textTrackStyle;
        private List<?> mediaTracks;
        private JSONObject customData;

        public Builder(String contentId) {
            // Any id is kept here, null or empty included; the Play services builder throws
            // IllegalArgumentException for a null or empty content id.
            this.contentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setStreamDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public Builder setTextTrackStyle(TextTrackStyle textTrackStyle) {
            this.textTrackStyle = textTrackStyle;
            return this;
        }

        public Builder setMediaTracks(List<?> mediaTracks) {
            this.mediaTracks = mediaTracks;
            return this;
        }

        public MediaInfo build() {
            // Nothing is checked here; the Play services build() throws IllegalArgumentException
            // when the content type is missing or the stream type is left at STREAM_TYPE_INVALID.
            return new MediaInfo(this);
        }
    }
}
