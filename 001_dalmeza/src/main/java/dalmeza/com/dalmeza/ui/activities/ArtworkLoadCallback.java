package dalmeza.com.dalmeza.ui.activities;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;

/**
 * Only onError() acts: it stores the item's content URI on the activity, then loads it into
 * coverImage at width by height. onSuccess() does nothing.
 */
class ArtworkLoadCallback implements com.squareup.picasso.Callback {

        ArtworkLoadCallback(CastControllerActivity activity, MediaItem item, int width, int height) {
            this.activity = activity;
            this.source = item;
            this.width = width;
            this.height = height;
        }

        final CastControllerActivity activity;
        final MediaItem source;
        final int width;
        final int height;

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {
            activity.currentUri = source.getContentUri();
            (source.getImageLoader() != null ? source.getImageLoader() : activity.player.getImageLoader())
                    .load(MediaUtils
                            .toFileUri(activity.currentUri))
                    .resize(width, height).centerCrop()
                    .into(activity.coverImage);
        }
    }
