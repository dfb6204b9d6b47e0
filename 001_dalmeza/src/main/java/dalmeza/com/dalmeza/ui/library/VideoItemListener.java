/*
 * Sends video clicks in VideosFragment to MainActivity. A tap calls playMedia and the item menu
 * calls addMedia, both with the Cast MediaInfo built by mediaInfoFor() and a null second argument.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.RecyclerView;

import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;

class VideoItemListener extends ItemListener {
  final VideosFragment fragment;
  VideoItemListener( VideosFragment videosFragment ) {
    this.fragment = videosFragment;
  }

  @Override
  public void onItemClick( RecyclerView.ViewHolder videoHolder ) {
    ( (MainActivity)fragment.getActivity() ).playMedia(
        fragment.mediaInfoFor( videoHolder ), null );
  }

  @Override
  public void onItemMenuSelect( RecyclerView.ViewHolder videoHolder ) {
    ( (MainActivity)fragment.getActivity() ).addMedia( fragment.mediaInfoFor( videoHolder ), null );
  }
}
