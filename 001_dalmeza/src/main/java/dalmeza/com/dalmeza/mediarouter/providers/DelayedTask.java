/*
 * Defers a listener notification: running the task calls notifyListener on the ListenerHolder
 * given at construction.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

class DelayedTask implements Runnable {

    final CastPlaybackProvider provider;
    final ListenerHolder callbacks;


    DelayedTask(CastPlaybackProvider provider, ListenerHolder callbacks) {
        this.provider = provider;
        this.callbacks = callbacks;
    }


    @Override
    public void run() {
        this.callbacks.notifyListener();
    }
}
