package dalmeza.com.dalmeza.ui.activities;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;

/**
 * Only b() acts: it stores the item's content URI on the activity, then loads it into coverImage
 * at width by height. a() does nothing.
 */
class ArtworkLoadCallback implements com.c.b.m {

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
        public void a() {

        }

        @Override
        public void b() {
            activity.currentUri = source.getContentUri();
            source.getImageLoader()
                    .a(MediaUtils
                            .toFileUri(activity.currentUri))
                    .a(width, height).b()
                    .a(activity.coverImage);
        }
    }
