// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers: the control categories a caller wants routes to support.
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouteSelector {
    private final List<String> controlCategories;

    private MediaRouteSelector(List<String> controlCategories) {
        this.controlCategories = Collections.unmodifiableList(controlCategories);
    }

    public List<String> getControlCategories() {
        return controlCategories;
    }

    public boolean hasControlCategory(String category) {
        return controlCategories.contains(category);
    }

    public static final class Builder {
        private final ArrayList<String> controlCategories = new ArrayList<>();

        /**
         * A null category is added here; the library's builder throws IllegalArgumentException for
         * it.
         */
        public Builder addControlCategory(String category) {
            if (!controlCategories.contains(category)) {
                controlCategories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<>(controlCategories));
        }
    }
}
