// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers: the full set of routes a provider publishes at once.
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteProviderDescriptor {
    final List<MediaRouteDescriptor> routes;

    private MediaRouteProviderDescriptor(List<MediaRouteDescriptor> routes) {
        this.routes = routes;
    }

    public static final class Builder {
        private final ArrayList<MediaRouteDescriptor> routes = new ArrayList<>();

        public Builder addRoute(MediaRouteDescriptor route) {
            // A null route is added here; the library throws IllegalArgumentException for it.
            routes.add(route);
            return this;
        }

        public MediaRouteProviderDescriptor build() {
            return new MediaRouteProviderDescriptor(new ArrayList<>(routes));
        }
    }
}
