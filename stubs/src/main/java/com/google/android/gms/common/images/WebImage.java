package com.google.android.gms.common.images;

import android.net.Uri;

/**
 * Stand-in for a Play services web image: an image address attached to cast media metadata.
 * Written from the app's callers only.
 */
public class WebImage {

    private final Uri url;

    /**
     * Keeps only the address, with no width or height as the Play services class has.
     */
    public WebImage(Uri url) {
        this.url = url;
    }

    /** The image address. */
    public Uri getUrl() {
        return url;
    }
}
