package dalmeza.com.dalmeza.ui.views;

import com.c.b.m;

import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;

class ArtworkLoadCallback implements m {

    final MiniController controller;
    final ImageLoader imageLoader;
    final MediaItem mediaItem;

    ArtworkLoadCallback(MiniController controller, ImageLoader imageLoader, MediaItem mediaItem) {
        this.controller = controller;
        this.imageLoader = imageLoader;
        this.mediaItem = mediaItem;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

        // Loads by the media type derived from the item's content URI, not by the URI itself, and
        // puts the result into controller.icon; 150, 150 go to a.
        imageLoader.load(MediaUtils.getMediaType(mediaItem.getContentUri())).a(150,150).b().a().a(controller.icon);
    }
}
