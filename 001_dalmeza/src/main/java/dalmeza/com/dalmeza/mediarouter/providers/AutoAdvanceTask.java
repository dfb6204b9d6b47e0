package dalmeza.com.dalmeza.mediarouter.providers;

class AutoAdvanceTask implements Runnable {
    final MediaItem item;
    final LocalPlayerProvider session;

    AutoAdvanceTask(LocalPlayerProvider session, MediaItem item) {
        this.session = session;
        this.item = item;
    }

    @Override
    public void run() {
        // Advances only if the same item is still current and is not the last. For example, index
        // 4 of 5 stays put.
        if (session.manager.getPlaylist().getCurrentItem() == item && session.manager.getPlaylist().getCurrentIndex() < session.manager.getPlaylist().getCount() - 1) {
            this.session.manager.next();
        }
    }
}
