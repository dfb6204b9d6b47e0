/*
 * Turns playlist queue events into RecyclerView notifications on PlaylistAdapter. Queue changes
 * and item loads redraw every row, and insertions and updates touch one row. A current-item change
 * redraws the old and new rows so the highlight moves.
 */
package dalmeza.com.dalmeza.ui.adapters;

import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;
import dalmeza.com.dalmeza.mediarouter.providers.QueueListener;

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
    protected void onCurrentIndexChanged(int oldIndex, int newIndex) {
        // Runs base handling first. A negative index means no row to refresh.
        super.onCurrentIndexChanged(oldIndex,newIndex);
        if(oldIndex>=0)
            adapter.notifyItemChanged(oldIndex);
        if(newIndex>=0)
            adapter.notifyItemChanged(newIndex);


    }

    @Override
    public void onItemInserted(MediaItem item, int index) {
        adapter.notifyItemInserted(index);

    }

    @Override
    public void onItemLoaded(MediaItem item, int index, boolean isNew) {
        // Redraws every row whatever isNew is.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemUpdated(MediaItem item, int index) {
        adapter.notifyItemChanged(index);

    }


}
