/*
 * Runs the whole app under Robolectric with native graphics and takes a snapshot of its main
 * screen. The test gives the drawer time to gain entries, opens it, runs the main looper for a
 * second, and draws the decor view into a bitmap, which it writes as a PNG. It then prints each
 * drawer title, so the output shows which hosts were found.
 */
package dalmeza.com.dalmeza;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import dalmeza.com.dalmeza.ui.AppHost;
import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.DrawerAdapter;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (mvn -B test -pl 001_dalmeza -am -Dtest=StartApp): MainActivity with the
 * app's services bound, then saves the main screen, drawer open, to target/main-screen.png and prints
 * the drawer entries. VLC hosts found on this machine within 30 s are listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The activity comes back with its services already bound.
        MainActivity activity = AppHost.start();
        ListView drawerList = (ListView) activity.findViewById(R.id.drawer_list);
        DrawerAdapter drawer = (DrawerAdapter) drawerList.getAdapter();
        try {
            // More than five drawer entries means a host was found. If the wait times out, the
            // AssertionError is caught, so the snapshot is still saved without a host.
            AppHost.waitUntil(() -> drawer.getCount() > 5);
        } catch (AssertionError noVlcFound) {
            // the drawer then lists no VLC host
        }
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // One second of looper time lets the drawer finish opening before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView().getRootView();
        // The bitmap takes the decor view's size. If the view had not been laid out, its width or
        // height would be zero and createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If the target folder does not exist,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to target/main-screen.png; drawer:");
        // The count is read again here, after the drawer has been filled.
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("  " + drawer.getTitle(i));
        }
    }
}
