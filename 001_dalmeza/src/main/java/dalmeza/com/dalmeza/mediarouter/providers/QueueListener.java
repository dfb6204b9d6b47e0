package dalmeza.com.dalmeza.mediarouter.providers;

/**
 * Base class with empty, protected hooks for queue events. Subclasses override only the hooks they
 * need.
 */
public class QueueListener {

    protected void onQueueChanged() {
    }

    protected void onCurrentIndexChanged(int oldIndex, int newIndex) {
    }

    protected void  onItemInserted(MediaItem item, int position) {
    }

    protected void onItemLoaded(MediaItem item, int position, boolean isNew)
    {
    }

    protected void onItemUpdated(MediaItem item, int position)
    {
    }


}
