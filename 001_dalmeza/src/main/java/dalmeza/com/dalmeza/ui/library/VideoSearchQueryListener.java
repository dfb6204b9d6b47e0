/*
 * Applies a submitted search query as VideosFragment's title filter; typing alone changes nothing.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.SearchView;

class VideoSearchQueryListener implements SearchView.OnQueryTextListener {
  final VideosFragment fragment;
  VideoSearchQueryListener(VideosFragment videosFragment) {
    fragment = videosFragment;
  }

  @Override
  public boolean onQueryTextChange( String newText ) {
    return false;
  }

  @Override
  public boolean onQueryTextSubmit( String query ) {
    fragment.setFilterText( query );
    // Returning false leaves the SearchView's default submit handling in place.
    return false;
  }
}
