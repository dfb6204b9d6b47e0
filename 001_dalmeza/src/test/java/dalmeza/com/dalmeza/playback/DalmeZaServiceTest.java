/*
 * Starts the VLC status service against a VLC already playing a 60 s file, then checks its
 * notification: the title comes from the file name, and there are two actions, pause then stop.
 * The test also checks that asking for the local address does not leave sockets open. The
 * notification's own pending intents are fed back to the service as new start commands, so the
 * pause and stop paths are the ones a tap would take. Each step waits for VLC's status and for the
 * notification with id 100 to change.
 */
package dalmeza.com.dalmeza.playback;

import static dalmeza.com.dalmeza.TestSupport.clearVlc;
import static dalmeza.com.dalmeza.TestSupport.vlcStatus;
import static dalmeza.com.dalmeza.TestSupport.waitFor;
import static dalmeza.com.dalmeza.TestSupport.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import dalmeza.com.dalmeza.image.MediaUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The VLC status service polls the VLC on 127.0.0.1:8080, shows what it plays in its notification,
 * and its notification's pause and stop reach VLC.
 */
@RunWith(RobolectricTestRunner.class)
public class DalmeZaServiceTest {
    @Test
    public void pollsVlcShowsItsNotificationAndItsActionsReachVlc() throws Exception {
        File song = wav("dalmeza-service.wav", 60);
        clearVlc();
        // VLC is made to play before the service starts, so the first poll already finds something
        // to show.
        VlcRemote.playUri("127.0.0.1", "8080", "vlcdirect", "3.0", song.getAbsolutePath(), "", "", 2000);

        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, DalmeZaService.class)
                .putExtra("host", "127.0.0.1").putExtra("port", "8080").putExtra("http_password", "vlcdirect");
        // The extras carry the host, port and password the service polls with; startCommand ids 1,
        // 2 and 3 mark the three commands.
        ServiceController<DalmeZaService> service = Robolectric.buildService(DalmeZaService.class, start).create().startCommand(0, 1);
        try {
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The wait needs both the notification and its two actions, since an early
            // notification may not have them yet.
            waitFor("notification while playing", () -> shadowOf(notifications).getNotification(100) != null
                    && shadowOf(notifications).getNotification(100).actions.length == 2);
            Notification shown = shadowOf(notifications).getNotification(100);
            assertEquals("dalmeza-service.wav", shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Pause", shown.actions[0].title.toString());

            // While VLC is active, the local address is read from a socket to it, closed again.
            int open = new File("/proc/self/fd").list().length;
            for (int i = 0; i < 20; i++) {
                MediaUtils.getLocalIp();
            }
            assertTrue(new File("/proc/self/fd").list().length < open + 10);

            // The saved intent of the first action is replayed as a start command, which is the
            // pause path a tap would take.
            service.withIntent(shadowOf(shown.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
            waitFor("VLC paused", () -> vlcStatus().isPaused());
            // After the pause, the first action's label turns from Pause to Play, so that button
            // follows VLC's state.
            waitFor("notification offers play", () -> "Play".equals(shadowOf(notifications).getNotification(100).actions[0].title.toString()));

            service.withIntent(shadowOf(shown.actions[1].actionIntent).getSavedIntent()).startCommand(0, 3);
            // State 0 is what a stopped VLC reports, as the stopped reply in StatusParsingTest
            // shows, and the notification is then removed.
            waitFor("VLC stopped", () -> vlcStatus().getState() == 0);
            waitFor("notification gone", () -> shadowOf(notifications).getNotification(100) == null);
        } finally {
            service.destroy();
        }
    }
}
