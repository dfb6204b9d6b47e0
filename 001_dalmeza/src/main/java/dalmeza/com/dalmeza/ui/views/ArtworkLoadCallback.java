/*
 * Picasso callback for a mini controller's artwork load: success needs no action, and on error it
 * loads the media item's content URI, as a file URI, into the controller icon.
 */
package dalmeza.com.dalmeza.ui.views;

import com.squareup.picasso.Callback;

import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;

class ArtworkLoadCallback implements Callback {

    final MiniController controller;
    final ImageLoader imageLoader;
    final MediaItem mediaItem;

    ArtworkLoadCallback(MiniController controller, ImageLoader imageLoader, MediaItem mediaItem) {
        this.controller = controller;
        this.imageLoader = imageLoader;
        this.mediaItem = mediaItem;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

        // Falls back to the item's content URI and puts the result into controller.icon.
        imageLoader.load(MediaUtils.toFileUri(mediaItem.getContentUri())).resize(150,150).centerCrop().noFade().into(controller.icon);
    }
}
