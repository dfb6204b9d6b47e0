package dalmeza.com.dalmeza.ui.adapters;

import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;
import dalmeza.com.dalmeza.mediarouter.providers.QueueListener;

/**
 * Turns playlist events into adapter notifications.
 */
class PlaylistListener extends QueueListener {

    PlaylistListener(PlaylistAdapter adapter) {
        this.adapter=adapter;
    }

    final PlaylistAdapter adapter;

    @Override
    public void onQueueChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCurrentIndexChanged(int i, int i1) {
        // Runs base handling first. i and i1 are row indices, and a negative value means no row to
        // refresh.
        super.onCurrentIndexChanged(i,i1);
        if(i>=0)
            adapter.notifyItemChanged(i);
        if(i1>=0)
            adapter.notifyItemChanged(i1);


    }

    @Override
    public void onItemInserted(MediaItem item, int index) {
        adapter.notifyItemInserted(index);

    }

    @Override
    public void onItemLoaded(MediaItem item, int index, boolean loaded) {
        // Refreshes everything regardless of index.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemUpdated(MediaItem item, int index) {
        adapter.notifyItemChanged(index);

    }


}
