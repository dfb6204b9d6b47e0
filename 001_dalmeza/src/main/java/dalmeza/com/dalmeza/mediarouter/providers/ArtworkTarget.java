/*
 * Receives Picasso artwork loads for the manager's notification. A loaded bitmap goes straight to
 * showNotification with true. A failed load is retried from the current playlist item's generated
 * content uri, resized and center-cropped to 150 by 150.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dalmeza.com.dalmeza.image.MediaUtils;

class ArtworkTarget implements Target {
    final MediaRouteManager manager;

    ArtworkTarget(MediaRouteManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        this.manager.showNotification(bitmap, true);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // The queue may have been emptied while the load ran.
        if (this.manager.getPlaylist().getCurrentItem() == null) {
            return;
        }
        // Each getContentUri call also increments the item's loadCount, so from the third retry on
        // the generated uri is cached as the item's artwork.
        this.manager.getPlaylist().getCurrentItem().getImageLoader().load(MediaUtils.toFileUri(this.manager.getPlaylist().getCurrentItem().getContentUri())).resize(150, 150).centerCrop().noFade().into(this.manager.artCallback);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
}
