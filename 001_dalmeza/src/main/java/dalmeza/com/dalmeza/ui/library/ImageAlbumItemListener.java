/*
 * Handles taps in the image album grid. The holder must be an ImageAlbumViewHolder; its key is the
 * bucket id passed on.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.RecyclerView;

import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.ImageAlbumViewHolder;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;

/**
 * Tapping a bucket passes its bucket id to the host activity's showImageBucket. The host must be
 * a MainActivity.
 */
class ImageAlbumItemListener extends ItemListener {
    final ImageAlbumListFragment fragment;
    ImageAlbumItemListener(final ImageAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
        ImageAlbumViewHolder holder = (ImageAlbumViewHolder) viewHolder;
        // getActivity returns null once the fragment is detached, so a tap at that point cannot
        // reach showImageBucket.
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.showImageBucket(holder.getKey());
    }
}
