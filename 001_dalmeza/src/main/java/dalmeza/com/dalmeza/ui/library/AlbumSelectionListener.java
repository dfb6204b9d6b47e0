/*
 * Handles item clicks for the category list in VideoAlbumsFragment.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.RecyclerView;

import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.CategoryViewHolder;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;

/**
 * Sends the clicked bucket's id to MainActivity.showVideoBucket. The holder must be a
 * CategoryViewHolder.
 */
class AlbumSelectionListener extends ItemListener {
  /**
   * Kept only to reach the fragment's activity on each click.
   */
  final VideoAlbumsFragment owner;

  AlbumSelectionListener( VideoAlbumsFragment videoAlbumsFragment ) {
    this.owner = videoAlbumsFragment;
  }

  @Override
  public void onItemClick( RecyclerView.ViewHolder viewHolder ) {
    // The fragment must be attached to a MainActivity when the click arrives, or the cast and call
    // fail.
    CategoryViewHolder holder = (CategoryViewHolder)( viewHolder );
    ( (MainActivity)owner.getActivity() ).showVideoBucket( holder.getBucketId() );
  }
}
