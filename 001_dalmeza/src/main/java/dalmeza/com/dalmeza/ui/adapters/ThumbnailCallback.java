package dalmeza.com.dalmeza.ui.adapters;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;

/**
 * Passed with the playlist thumbnail load. b() reloads the same view from the item's content uri
 * with the same settings; a() does nothing.
 */
class ThumbnailCallback implements com.c.b.m {
    final PlaylistAdapter adapter;

    ThumbnailCallback(PlaylistAdapter adapter, MediaItem item, PlaylistViewHolder holder) {
        this.adapter=adapter;
        this.item=item;
        this.holder=holder;
    }

    final MediaItem item;
    final PlaylistViewHolder holder;
    @Override
    public void a() {

    }

    @Override
    public void b() {
         this.item.getImageLoader().load(MediaUtils.toFileUri(this.item.getContentUri()))
                .a(200, 200)
                .b()
                .a()
                .a(this.holder.thumbnailView);
    }
}
