package dalmeza.com.dalmeza.mediarouter.providers;

/**
 * Marks the manager active when the activation listener fires.
 */
class ActivateCallback implements ActivationListener {
    final MediaRouteManager provider;

    ActivateCallback(MediaRouteManager provider) {
        this.provider = provider;
    }

    @Override
    public void activate() {
        provider.setActive(true);
    }
}
