/*
 * Clears AudioAlbumsFragment's text filter when its filter label is clicked, which restarts the
 * album query.
 */
package dalmeza.com.dalmeza.ui.library;

import android.view.View;

class AlbumTextFilterClickListener implements View.OnClickListener {
  final AudioAlbumsFragment fragment;
  AlbumTextFilterClickListener(AudioAlbumsFragment audioAlbumsFragment) {
    fragment = audioAlbumsFragment;
  }

  @Override
  public void onClick( View view ) {
    fragment.setTextFilter( null );
  }
}
