/*
 * Turns a click on an album tile in AudioAlbumsFragment into MainActivity.selectAlbum, passing the
 * holder's id, album and artist.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.RecyclerView;

import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.AlbumViewHolder;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;

class AlbumItemListener extends ItemListener {
  final AudioAlbumsFragment fragment;

  AlbumItemListener( AudioAlbumsFragment audioAlbumsFragment ) {
    this.fragment = audioAlbumsFragment;
  }

  @Override
  public void onItemClick( RecyclerView.ViewHolder viewHolder ) {
    // Only AlbumViewHolder items may use this listener, and the fragment's activity must be a
    // MainActivity, or the casts throw.
    AlbumViewHolder holder = (AlbumViewHolder)viewHolder;
    ( (MainActivity)fragment.getActivity() ).selectAlbum(
        holder.getId(), holder.getAlbum(), holder.getArtist() );
  }
}
