/*
 * Forwards a MediaItem change to every queue listener, together with the item's index in the
 * holder. Items no longer in the queue are ignored.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

class QueueItemDispatcher implements MediaItemListener {
    final QueueHolder holder;

    QueueItemDispatcher(QueueHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemChanged(MediaItem item) {
        int idx = holder.items.indexOf(item);

        if (idx >= 0) {
            for (QueueListener listener : holder.listeners) {
                listener.onItemUpdated(item, idx);
            }
        }
    }
}
