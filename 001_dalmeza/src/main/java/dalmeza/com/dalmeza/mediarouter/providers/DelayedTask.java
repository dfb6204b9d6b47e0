package dalmeza.com.dalmeza.mediarouter.providers;

/**
 * Runnable that only notifies the held listener; it reads nothing from the provider.
 */
class DelayedTask implements Runnable {

    final CastPlaybackProvider provider;
    final ListenerHolder task;


    DelayedTask(CastPlaybackProvider provider, ListenerHolder task) {
        this.provider = provider;
        this.task = task;
    }


    @Override
    public void run() {
        this.task.notifyListener();
    }
}
