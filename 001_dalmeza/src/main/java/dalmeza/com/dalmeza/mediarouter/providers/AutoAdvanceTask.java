/*
 * Advances the manager's playlist with next(), but only if the scheduled item is still current and
 * is not the last entry. For example, with count 5 and index 4, 4 < 4 is false, so nothing
 * happens.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

class AutoAdvanceTask implements Runnable {
    final MediaItem item;
    final LocalPlayerProvider provider;

    AutoAdvanceTask(LocalPlayerProvider provider, MediaItem item) {
        this.provider = provider;
        this.item = item;
    }

    @Override
    public void run() {
        if (provider.manager.getPlaylist().getCurrentItem() == item && provider.manager.getPlaylist().getCurrentIndex() < provider.manager.getPlaylist().getCount() - 1) {
            this.provider.manager.next();
        }
    }
}
