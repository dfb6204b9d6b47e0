/*
 * Holds at most one activation listener. notifyListener does nothing until setListener supplies
 * one, and a later call replaces it.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

public class ListenerHolder {
    ActivationListener listener;

    public void notifyListener() {
        if (listener != null) {
            listener.activate();
        }
    }

    public void setListener(ActivationListener listener) {
        this.listener = listener;
    }
}
