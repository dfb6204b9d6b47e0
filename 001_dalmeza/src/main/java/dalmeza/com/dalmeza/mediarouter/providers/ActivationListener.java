/*
 * A single-method callback that ListenerHolder invokes from notifyListener.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

public interface ActivationListener {

    public void activate();
}
