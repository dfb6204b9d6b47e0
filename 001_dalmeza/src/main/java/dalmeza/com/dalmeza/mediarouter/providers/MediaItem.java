/*
 * Wraps a Cast MediaInfo and round-trips it through JSON with toJson and the JSON constructor.
 * Metadata getters read the MediaInfo's metadata directly, and substrings of the content type
 * classify the item as video, audio or image. A duration update rebuilds the MediaInfo and goes
 * through setMediaInfo, so it is reported to the MediaItemListener like any other setter.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaMetadata;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;

/**
 * A cast media entry with optional item id, image loader and subtitle tracks. Every setter notifies the
 * listener.
 */
public class MediaItem {

    /**
     * Cached artwork. getArtwork fills it lazily, and getContentUri overwrites it.
     */
    Uri artworkUri;
    com.google.android.gms.cast.MediaInfo mediaInfo;
    ImageLoader imageLoader;
    String itemId;
    /**
     * Counts getContentUri calls and is never reset.
     */
    int loadCount = 0;
    /**
     * Every setter dereferences this listener, so it must be non-null before any setter is called.
     */
    MediaItemListener listener;
    List subtitleTracks = null;

    /**
     * mMediaInfo is required, and getJSONObject throws JSONException without it. A missing
     * mImageLibrary leaves imageLoader null, and a stored password is used only for PICASSO. The
     * keys mirror those written by toJson.
     */
    MediaItem(Context context, JSONObject data, MediaItemListener listener) throws JSONException {
        mediaInfo = MediaUtils.fromJson(data.getJSONObject("mMediaInfo"));
        this.listener = listener;
        if (data.has("mItemId")) {
            itemId = data.getString("mItemId");
        }
        String password = null;
        if (data.has("mMyPicassoHttpPassword")) {
            password = data.getString("mMyPicassoHttpPassword");
        }
        if (data.has("mImageLibrary")) {
            if (data.getString("mImageLibrary").equals("PICASSO")) {
                imageLoader = ImageLoader.getInstance(context, password);
            } else {
                imageLoader = ImageLoader.getInstance(context);
            }
        }
    }

    /**
     * Builds an item from MediaInfo alone, with no id, loader or subtitle tracks.
     */
    MediaItem(com.google.android.gms.cast.MediaInfo info, MediaItemListener listener) {
        mediaInfo = info;
        this.listener = listener;
    }

    public List getSubtitleTracks() {
        return this.subtitleTracks;
    }

    /**
     * An equal duration returns without notifying. Otherwise a new MediaInfo copies the content
     * id, type, custom data, text track style, stream type and metadata with the new duration.
     * Other MediaInfo parts, such as media tracks, are left at builder defaults.
     */
    public void updateDuration(long duration) {
        if (mediaInfo.getStreamDuration() == duration) {
            return;
        }

        com.google.android.gms.cast.MediaInfo.Builder builder = new com.google.android.gms.cast.MediaInfo.Builder(mediaInfo.getContentId());
        builder.setContentType(mediaInfo.getContentType());
        builder.setStreamDuration(duration);
        builder.setCustomData(mediaInfo.getCustomData());
        builder.setTextTrackStyle(mediaInfo.getTextTrackStyle());
        builder.setStreamType(mediaInfo.getStreamType());
        builder.setMetadata(mediaInfo.getMetadata());
        setMediaInfo(builder.build());
    }

    public void setMediaInfo(com.google.android.gms.cast.MediaInfo mediaInfo)
    {
        this.mediaInfo = mediaInfo;
        listener.onItemChanged(this);
    }

    public void setImageLoader(ImageLoader imageLoader)
    {
        this.imageLoader = imageLoader;
        listener.onItemChanged(this);
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
        listener.onItemChanged(this);
    }

    public void setSubtitleTracks(List subtitleTracks)
    {
        this.subtitleTracks = subtitleTracks;
        listener.onItemChanged(this);
    }

    public com.google.android.gms.cast.MediaInfo getMediaInfo()
    {
        return this.mediaInfo;
    }

    public ImageLoader getImageLoader()
    {
        // Yields the loader or null. Items built from MediaInfo alone start with null.
        return (this.imageLoader != null) ? this.imageLoader : null;
    }

    public String getItemId()
    {
        return this.itemId;
    }

    public String getTitle()
    {
        // Dereferences the metadata, so an item without metadata throws here, as do getAlbum and
        // getArtist.
        return getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE);
    }

    /**
     * Adds the " - " separator only when both parts exist. Album "A" and artist "B" give "A - B",
     * artist alone gives "B", and neither gives "".
     */
    public String getDisplayName() {
        String name = "";
        if (getAlbum() != null) {
            name = getAlbum();
        }
        if (getArtist() != null) {
            name = name + ((name.equals("")) ? "" : " - ") + getArtist();
        }
        return name;
    }

    public String getAlbum() {
        return getMediaInfo().getMetadata().getString(MediaMetadata.KEY_ALBUM_TITLE);
    }

    public String getArtist() {
        return getMediaInfo().getMetadata().getString(MediaMetadata.KEY_ARTIST);
    }

    public boolean isVideo() {
        // A substring test, so "video/mp4" counts as video; a null content type throws.
        return getMediaInfo().getContentType().contains("video");
    }

    public boolean isAudio() {
        return getMediaInfo().getContentType().contains("audio");
    }

    public boolean isImage() {
        return getMediaInfo().getContentType().contains("image");
    }

    /**
     * With no cached uri and no metadata images, this returns null.
     */
    public Uri getArtwork() {
        if (artworkUri == null && getMediaInfo().getMetadata().getImages().size()>0) {
            artworkUri = getMediaInfo().getMetadata().getImages().get(0).getUrl();
        }
        return artworkUri;
    }

    /**
     * Builds a uri from the title through MediaUtils, choosing video, then audio, otherwise
     * picture. Every call increments loadCount, even when the caller discards the result.
     */
    public Uri getContentUri() {
        Uri result;

        if (isVideo()) {
            result = Uri.parse(MediaUtils.getFilmArtUri(getTitle()));
        } else if (isAudio()) {
            result = Uri.parse(MediaUtils.getMusicArtUri(getTitle()));
        } else {
            result = Uri.parse(MediaUtils.getPictureArtUri(getTitle()));
        }
        loadCount++;
        if (loadCount >= 3) {
            // from the third call on, keep the generated uri as artwork
            artworkUri = result;
        }
        return result;
    }

    /**
     * On a JSONException, the partly filled object is dropped and an empty one is returned.
     */
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("mMediaInfo", mediaInfo.toJson());
            if (itemId != null) {
                data.put("mItemId", itemId);
            }
            // Without an imageLoader no library is written, so the item comes back without one.
            // The loader kind selects IMAGELOADER or PICASSO.
            if (imageLoader != null) {
                data.put("mImageLibrary", (imageLoader.isImageLoader()) ? "IMAGELOADER" : "PICASSO");
                // The password is written only when the loader has one, so a reload then passes
                // null.
                if (imageLoader.getPassword() != null) {
                    data.put("mMyPicassoHttpPassword", imageLoader.getPassword());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            data = new JSONObject();
        }
        return data;
    }
}
