/*
 * Checks that playback controls reach the phone's own route from both the notification and the
 * media session. tap() finds an action on notification 100 by its title, sends its PendingIntent
 * and runs the main looper. fromSystem() calls a dispatch method on the framework MediaSession by
 * reflection, as if the system had sent it. The second test clears the queue while its artwork
 * load is still failing, then runs about three seconds of real and looper time to show the queue
 * stays empty and the app keeps running.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import static dalmeza.com.dalmeza.mediarouter.providers.LocalPlaybackTest.enqueue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.session.MediaSessionManager;
import android.net.Uri;

import dalmeza.com.dalmeza.image.CastMediaBuilder;
import dalmeza.com.dalmeza.ui.MyApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The playback notification's actions and the media session's play and pause reach the route
 * that plays, here the phone's own.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {
    /**
     * Set at the start of the test that uses tap().
     */
    private NotificationManager notifications;

    private void tap(String action) throws Exception {
        // The playback notification is read by id 100. tap() is looked up again each time, so it
        // sees the latest actions.
        Notification shown = shadowOf(notifications).getNotification(100);
        for (Notification.Action candidate : shown.actions) {
            // The first action whose title matches exactly is used.
            if (candidate.title.toString().equals(action)) {
                candidate.actionIntent.send();
                // Runs the work the intent posted, so the result can be checked straight after
                // tap() returns.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // If no action matches, the test fails with the title it was looking for.
        throw new AssertionError("no " + action + " action");
    }

    /** A media session command as the system hands it to the session. */
    private static void fromSystem(MyApplication app, String dispatch) {
        // The app's wrapper exposes the framework session. Its dispatch method takes the caller's
        // RemoteUserInfo, so one is built with a package, pid and uid.
        ReflectionHelpers.callInstanceMethod(app.getMediaSession().getMediaSession(), dispatch,
                ClassParameter.from(MediaSessionManager.RemoteUserInfo.class,
                        new MediaSessionManager.RemoteUserInfo("com.android.systemui", 1, 1)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationActionsAndMediaSessionReachThePlayingRoute() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MediaRouteManager manager = app.getPlaybackProvider();
        // Both items are registered with 60 seconds of media, so Next has something to play.
        enqueue(manager, "/sdcard/Movies/film.mp4", "video/mp4");
        enqueue(manager, "/sdcard/Music/song.mp3", "audio/mp3");
        manager.setIndex(0);
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isPlaying());

        manager.seekTo(40000);
        ShadowLooper.idleMainLooper();
        // Starting from 40000 ms, going back 30 seconds gives 10000. The check allows 500 ms
        // either way.
        tap("Replay 30 seconds");
        assertEquals(10000, manager.getPosition(), 500);
        tap("Pause");
        assertTrue(manager.isPaused());
        tap("Play");
        assertTrue(manager.isPlaying());
        // Next moves to index 1 and keeps playing.
        tap("Next");
        assertEquals(1, manager.getPlaylist().getCurrentIndex());
        assertTrue(manager.isPlaying());

        fromSystem(app, "dispatchPause");
        assertTrue(manager.isPaused());
        fromSystem(app, "dispatchPlay");
        assertTrue(manager.isPlaying());

        tap("Stop");
        assertTrue(!manager.isPlaying() && !manager.isPaused());
        // Stop removes notification 100 entirely.
        assertNull(shadowOf(notifications).getNotification(100));
    }

    @Test
    public void clearingTheQueueWhileItsArtworkFailsToLoadLeavesTheAppRunning() throws Exception {
        MediaRouteManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).getPlaybackProvider();
        Uri url = Uri.parse("http://127.0.0.1:9/live/show.mp3");
        // Every data source gets 60 seconds, so the HTTP item can be prepared without enqueue().
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The same address is used for the content and the artwork. The test's name says the
        // artwork load fails.
        manager.getPlaylist().add(CastMediaBuilder.build(url, url.toString(), url));
        manager.getPlaylist().get(0).setImageLoader(manager.getImageLoader());
        manager.setIndex(0);
        ShadowLooper.idleMainLooper();
        // The queue is cleared while the artwork load may still be pending.
        manager.getPlaylist().clear();
        // Thirty rounds of 100 ms sleep and 100 ms of looper time, about three seconds, let a
        // callback from a background load reach the main looper after the queue is empty.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The test passes if the queue is still empty and nothing threw while the looper ran.
        assertEquals(0, manager.getPlaylist().size());
    }
}
