package com.google.android.gms.cast;

import android.net.Uri;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the metadata of cast media: a media type, string values by key and images.
 * Written from the app's callers only. Its JSON (written with MediaInfo.toJson()) holds
 * "metadataType", each value under its key and "images" as a list of {"url": ...}.
 */
public class MediaMetadata {

    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final int MEDIA_TYPE_MUSIC_TRACK = 3;
    public static final int MEDIA_TYPE_PHOTO = 4;

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_ALBUM_TITLE = "com.google.android.gms.cast.metadata.ALBUM_TITLE";
    public static final String KEY_ARTIST = "com.google.android.gms.cast.metadata.ARTIST";

    private static final String KEY_METADATA_TYPE = "metadataType";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_URL = "url";

    private final int mediaType;
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final List<WebImage> images = new ArrayList<WebImage>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    /** The media type. */
    public int getMediaType() {
        return mediaType;
    }

    public void putString(String key, String value) {
        // Any key is stored here; Play services throws IllegalArgumentException for a null or
        // empty key, or for a predefined key whose value is not a string.
        values.put(key, value);
    }

    /** The value of a key, or null. */
    public String getString(String key) {
        return values.get(key);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }

    /** The images, in the order added; the list itself, so adding to it adds an image. */
    public List<WebImage> getImages() {
        return images;
    }

    /** Adds the values and images of the JSON that toJson writes (the type is the constructor's). */
    public void readJson(JSONObject json) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (json.get(key) instanceof String) {
                putString(key, json.getString(key));
            }
        }
        JSONArray imagesJson = json.optJSONArray(KEY_IMAGES);
        for (int index = 0; imagesJson != null && index < imagesJson.length(); index++) {
            addImage(new WebImage(Uri.parse(imagesJson.getJSONObject(index).getString(KEY_URL))));
        }
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_METADATA_TYPE, mediaType);
        for (Map.Entry<String, String> value : values.entrySet()) {
            // Each key is written as it stands, so the full KEY_TITLE string is the JSON name;
            // Play services writes predefined keys under short cast protocol names such as
            // "title".
            json.put(value.getKey(), value.getValue());
        }
        JSONArray imagesJson = new JSONArray();
        for (WebImage image : images) {
            imagesJson.put(new JSONObject().put(KEY_URL, image.getUrl().toString()));
        }
        json.put(KEY_IMAGES, imagesJson);
        return json;
    }
}
