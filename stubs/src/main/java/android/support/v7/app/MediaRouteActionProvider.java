// Stand-in for the support library's media router (mediarouter-v7 is not served), written from
// the app's callers: the action bar's route button. A click opens a plain chooser listing the
// local route and the routes that match the selector, kept current while it is open (with an
// active scan), and selects the one picked.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteActionProvider extends ActionProvider {
    private final MediaRouter router;
    private MediaRouteSelector selector = new MediaRouteSelector.Builder().build();

    public MediaRouteActionProvider(Context context) {
        super(context);
        router = MediaRouter.getInstance(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        // A null selector is stored here; the support library throws IllegalArgumentException for
        // it.
        this.selector = selector;
    }

    @Override
    public View onCreateActionView() {
        // The library returns a MediaRouteButton that opens its own route chooser dialog; this
        // stub returns a plain Button labelled "Play on" that opens a simple AlertDialog list.
        Button button = new Button(getContext());
        button.setText("Play on");
        button.setOnClickListener(view -> showChooser());
        return button;
    }

    private void showChooser() {
        final List<MediaRouter.RouteInfo> shown = new ArrayList<>();
        final ArrayAdapter<String> names =
                new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_singlechoice);
        final MediaRouter.Callback refresh = new MediaRouter.Callback() {
            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                fill(shown, names);
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
                fill(shown, names);
            }
        };
        fill(shown, names);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("Play on")
                .setSingleChoiceItems(names, shown.indexOf(router.getSelectedRoute()), (chooser, which) -> {
                    chooser.dismiss();
                    router.selectRoute(shown.get(which));
                })
                .create();
        dialog.setOnDismissListener(chooser -> router.removeCallback(refresh));
        router.addCallback(selector, refresh, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        dialog.show();
    }

    private void fill(List<MediaRouter.RouteInfo> shown, ArrayAdapter<String> names) {
        shown.clear();
        names.clear();
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            if (route.isDefault() || route.matchesSelector(selector)) {
                shown.add(route);
                names.add(route.getName());
            }
        }
    }
}
