// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers: one route as a provider publishes it; the router makes a RouteInfo of it.
package android.support.v7.media;

import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

public final class MediaRouteDescriptor {
    final String id;
    final String name;
    String description;
    Bundle extras;
    final ArrayList<IntentFilter> controlFilters = new ArrayList<>();
    int playbackType;
    int playbackStream;
    int volume;
    int volumeMax;
    int volumeHandling;

    private MediaRouteDescriptor(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static final class Builder {
        private final MediaRouteDescriptor descriptor;

        public Builder(String id, String name) {
            descriptor = new MediaRouteDescriptor(id, name);
        }

        public Builder setDescription(String description) {
            descriptor.description = description;
            return this;
        }

        public Builder addControlFilters(Collection<IntentFilter> filters) {
            // Filters are appended as given, duplicates included, and a null collection throws
            // NullPointerException. The library skips a filter already present and throws
            // IllegalArgumentException for null.
            descriptor.controlFilters.addAll(filters);
            return this;
        }

        public Builder setPlaybackType(int playbackType) {
            descriptor.playbackType = playbackType;
            return this;
        }

        public Builder setPlaybackStream(int playbackStream) {
            descriptor.playbackStream = playbackStream;
            return this;
        }

        public Builder setVolume(int volume) {
            descriptor.volume = volume;
            return this;
        }

        public Builder setVolumeMax(int volumeMax) {
            descriptor.volumeMax = volumeMax;
            return this;
        }

        public Builder setVolumeHandling(int volumeHandling) {
            descriptor.volumeHandling = volumeHandling;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            descriptor.extras = extras;
            return this;
        }

        public MediaRouteDescriptor build() {
            return descriptor;
        }
    }
}
