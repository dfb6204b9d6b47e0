package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the text track (subtitle) style of cast media. Nothing in the app shows subtitles on
 * a Chromecast: the style keeps the properties it was read with, so the media's JSON keeps them.
 * Written from the app's callers only.
 */
public class TextTrackStyle {

    /**
     * Only the raw JSON is kept; there are none of the Play services setters, such as those for
     * font scale and colors.
     */
    private JSONObject properties = new JSONObject();

    public TextTrackStyle() {
    }

    /** Reads the style's properties. */
    public void readJson(JSONObject json) throws JSONException {
        properties = new JSONObject(json.toString());
    }

    JSONObject toJson() {
        return properties;
    }
}
