/*
 * Item-click handler for the artist list. It casts the tapped holder to ArtistViewHolder and hands
 * that row's id and artist name to the hosting MainActivity's selectArtist.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.RecyclerView;

import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.ArtistViewHolder;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;

class ArtistItemListener extends ItemListener {
    final ArtistListFragment fragment;

    ArtistItemListener(final ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
        ArtistViewHolder holder = (ArtistViewHolder) viewHolder;
        // The cast requires the fragment to be hosted by a MainActivity.
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.selectArtist(holder.getId(), holder.getArtist());
    }
}
