package dalmeza.com.dalmeza.ui.adapters;

import com.squareup.picasso.Callback;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;

/**
 * Passed with the playlist thumbnail load. onError() reloads the same view from the item's content
 * uri with the same settings; onSuccess() does nothing.
 */
class ThumbnailCallback implements Callback {
    final PlaylistAdapter adapter;

    ThumbnailCallback(PlaylistAdapter adapter, MediaItem item, PlaylistViewHolder holder) {
        this.adapter=adapter;
        this.item=item;
        this.holder=holder;
    }

    final MediaItem item;
    final PlaylistViewHolder holder;
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
         this.item.getImageLoader().load(MediaUtils.toFileUri(this.item.getContentUri()))
                .resize(200, 200)
                .centerCrop()
                .noFade()
                .into(this.holder.thumbnailView);
    }
}
