/*
 * Turns a tap on an image row into playback and a menu choice into queueing, building the media
 * through the fragment and handing it, with the row's image loader, to the main activity.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.cast.MediaInfo;

import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.ImageViewHolder;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;

class ImagesListener extends ItemListener {
    final ImagesFragment fragment;

    ImagesListener(ImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        // The host activity is cast to MainActivity, so these fragments must be hosted by it.
        MediaInfo mediaInfo = fragment.buildMediaInfo(holder);
        MainActivity main = (MainActivity)fragment.getActivity();
        main.playMedia(mediaInfo, ((ImageViewHolder)holder).getLoader());
    }

    @Override
    public void onItemMenuSelect(RecyclerView.ViewHolder holder) {
        MediaInfo mediaInfo = fragment.buildMediaInfo(holder);
        MainActivity main = (MainActivity)fragment.getActivity();
        main.addMedia(mediaInfo, ((ImageViewHolder)holder).getLoader());
    }
}
