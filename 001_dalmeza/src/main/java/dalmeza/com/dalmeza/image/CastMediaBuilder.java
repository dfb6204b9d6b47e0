/*
 * Builds a Cast MediaInfo for a buffered photo whose id is the content uri string, with the title
 * and the artwork in photo metadata.
 */
package dalmeza.com.dalmeza.image;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

/**
 * Builds the media info of a picture: its content type follows the uri's extension, and the
 * image uri becomes its artwork.
 */
public class CastMediaBuilder {
    public static MediaInfo build(Uri content, String title, Uri image) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_PHOTO);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.addImage(new WebImage(image));
        // The content uri, as a string, becomes the media's content id, which is the address the
        // receiver fetches.
        return new MediaInfo.Builder(content.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(MediaUtils.getMimeType(content, "image/jpeg"))
                .setMetadata(metadata)
                .build();
    }
}
