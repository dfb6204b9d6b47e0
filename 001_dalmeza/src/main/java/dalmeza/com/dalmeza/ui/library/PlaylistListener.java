/*
 * Both events go through the host MainActivity: a tap hands over the row's list position, and
 * removal finds the playlist through the application's playback provider.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.RecyclerView;

import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;
import dalmeza.com.dalmeza.ui.MyApplication;
import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.adapters.PlaylistViewHolder;

/**
 * Maps playlist row events to playback: a tap plays that row, and onItemRemove removes the row's
 * item from the shared playlist.
 */
class PlaylistListener extends ItemListener {
    final PlaylistFragment fragment;

    PlaylistListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder)holder;
        MainActivity activity = (MainActivity) fragment.getActivity();
        // The row's position in the list is what playItem receives as the item to play.
        activity.playItem(playlistViewHolder.getPosition());
    }

    @Override
    public void onItemRemove(RecyclerView.ViewHolder holder) {
        // The item is removed by its MediaItem from the holder, not by its position.
        MediaItem item = ((PlaylistViewHolder)holder).getItem();
        ((MyApplication)((MainActivity)fragment.getActivity()).getApplication()).getPlaybackProvider().getPlaylist().remove(item);
    }
}
