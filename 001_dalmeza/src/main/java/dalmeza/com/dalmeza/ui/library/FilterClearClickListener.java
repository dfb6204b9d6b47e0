/*
 * Clears VideosFragment's title filter when the filter label is clicked, which restarts the video
 * query.
 */
package dalmeza.com.dalmeza.ui.library;

import android.view.View;

class FilterClearClickListener implements View.OnClickListener {
  final VideosFragment fragment;

  FilterClearClickListener( VideosFragment videosFragment ) {
    this.fragment = videosFragment;
  }

  @Override
  public void onClick( View view ) {
    fragment.setFilterText( null );
  }
}
