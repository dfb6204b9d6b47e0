/*
 * Forwards an activation signal to the manager by calling setActive(true) on it.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

class ActivateCallback implements ActivationListener {
    final MediaRouteManager manager;

    ActivateCallback(MediaRouteManager manager) {
        this.manager = manager;
    }

    @Override
    public void activate() {
        manager.setActive(true);
    }
}
