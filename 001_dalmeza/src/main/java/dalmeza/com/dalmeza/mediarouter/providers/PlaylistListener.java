package dalmeza.com.dalmeza.mediarouter.providers;

/**
 * A queue change, or a newly added item, stops playback if it is playing, paused or buffering.
 * stopPlayback also clears the manager's active flag.
 */
class PlaylistListener extends QueueListener {

    final MediaRouteManager manager;
    PlaylistListener(final MediaRouteManager manager){
        this.manager = manager;
    }

    @Override
    public void onQueueChanged() {
        if (this.manager.isPlaying() || this.manager.isBuffering() || this.manager.isPaused()) {
            this.manager.stopPlayback();
        }
    }

    @Override
    public void onItemLoaded(MediaItem item, int position, boolean isNew) {
        if (isNew && (this.manager.isPlaying() || this.manager.isBuffering() || this.manager.isPaused())) {
            this.manager.stopPlayback();
        }
    }
}
