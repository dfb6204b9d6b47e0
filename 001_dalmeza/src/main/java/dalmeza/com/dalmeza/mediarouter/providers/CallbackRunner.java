/*
 * Runnable that fires the stored ListenerHolder's listener when it runs. The provider reference is
 * kept, but run does not read it.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

class CallbackRunner implements Runnable {
    final ListenerHolder callbacks;
    final LocalPlayerProvider provider;

    CallbackRunner(LocalPlayerProvider provider, ListenerHolder callbacks) {
        this.provider = provider;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        this.callbacks.notifyListener();
    }
}
