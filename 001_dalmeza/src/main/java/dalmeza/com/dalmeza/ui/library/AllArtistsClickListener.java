/*
 * Clicking the artist filter label asks MainActivity to select artist -1 with no name, the value
 * AudioAlbumsFragment treats as no artist filter.
 */
package dalmeza.com.dalmeza.ui.library;

import android.view.View;

import dalmeza.com.dalmeza.ui.activities.MainActivity;

class AllArtistsClickListener implements View.OnClickListener {
  final AudioAlbumsFragment fragment;

  AllArtistsClickListener( AudioAlbumsFragment albumsFragment ) {
    fragment = albumsFragment;
  }

  @Override
  public void onClick( View view ) {
    ( (MainActivity)fragment.getActivity() ).selectArtist( -1L, null );
  }
}
