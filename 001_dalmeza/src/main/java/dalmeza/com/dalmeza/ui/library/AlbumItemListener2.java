package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.RecyclerView;

import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.AlbumViewHolder2;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;

/**
 * Tapping a bucket passes its bucket id to the host activity's playlist filter. The host must be
 * a MainActivity.
 */
class AlbumItemListener2 extends ItemListener {
    final ImageAlbumListFragment fragment;
    AlbumItemListener2(final ImageAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh) {
        AlbumViewHolder2 avh = (AlbumViewHolder2) vh;
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.filterPlaylist(avh.getKey());
    }
}
