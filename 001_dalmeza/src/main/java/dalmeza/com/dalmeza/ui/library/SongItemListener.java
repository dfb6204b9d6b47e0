/*
 * Row handler for the song list. A tap turns the row into a MediaInfo through the fragment and
 * passes it to MainActivity.playMedia. Choosing the row's menu passes the same MediaInfo to
 * addMedia instead.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.RecyclerView;

import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;

class SongItemListener extends ItemListener {
    final SongListFragment fragment;

    SongItemListener(final SongListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        // The cast requires a MainActivity host, and buildMediaInfoFromHolder also needs the
        // activity for its album-art query.
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.playMedia(fragment.buildMediaInfoFromHolder(holder), null);
    }

    @Override
    public void onItemMenuSelect(RecyclerView.ViewHolder holder) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.addMedia(fragment.buildMediaInfoFromHolder(holder), null);
    }
}
