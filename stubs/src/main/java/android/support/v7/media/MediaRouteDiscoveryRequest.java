// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers: what the router asks its providers to discover, and whether to scan actively.
package android.support.v7.media;

public final class MediaRouteDiscoveryRequest {
    private final MediaRouteSelector selector;
    private final boolean activeScan;

    public MediaRouteDiscoveryRequest(MediaRouteSelector selector, boolean activeScan) {
        // A null selector is accepted here; the library throws IllegalArgumentException.
        this.selector = selector;
        this.activeScan = activeScan;
    }

    public MediaRouteSelector getSelector() {
        return selector;
    }

    public boolean isActiveScan() {
        return activeScan;
    }
}
