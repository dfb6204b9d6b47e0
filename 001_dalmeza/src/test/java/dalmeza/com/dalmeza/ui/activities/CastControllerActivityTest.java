package dalmeza.com.dalmeza.ui.activities;

import static dalmeza.com.dalmeza.TestSupport.bind;
import static dalmeza.com.dalmeza.TestSupport.bindRouteProvider;
import static dalmeza.com.dalmeza.TestSupport.clearVlc;
import static dalmeza.com.dalmeza.TestSupport.route;
import static dalmeza.com.dalmeza.TestSupport.routeMenuItem;
import static dalmeza.com.dalmeza.TestSupport.vlcStatus;
import static dalmeza.com.dalmeza.TestSupport.waitFor;
import static dalmeza.com.dalmeza.TestSupport.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.media.MediaRouter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.CastMediaBuilder;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.httpd.HTTPDService;
import dalmeza.com.dalmeza.mediarouter.providers.MediaRouteManager;
import dalmeza.com.dalmeza.mediarouter.providers.QueueHolder;
import dalmeza.com.dalmeza.mediarouter.providers.vlc.VLCDiscoveryService;
import dalmeza.com.dalmeza.ui.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/**
 * The player controller opens from the notification and the mini controller, and drives the
 * playing VLC route: its buttons, seek bar, swipes, aspect ratio and subtitle dialog show in VLC's
 * status. Rules: the play buttons pick by the player's state, brightness swipes start from the
 * system's brightness, the orientation button unlocks and locks, a closed controller lets the
 * playlist go.
 */
@RunWith(RobolectricTestRunner.class)
public class CastControllerActivityTest {
    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    /** Plays the files on the VLC route of 127.0.0.1:8080, from the first. */
    static MediaRouteManager playOnVlc(String contentType, JSONObject customData, File... files) throws Exception {
        clearVlc();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The discovery service is bound before it is created; the main looper is then run, so the
        // route provider's bind completes, and only after that is discovery created.
        ServiceController<VLCDiscoveryService> discovery = TestSupport.bindBeforeCreate(app, VLCDiscoveryService.class);
        bindRouteProvider(app);
        bind(app, HTTPDService.class);
        MediaRouteManager manager = app.getPlaybackProvider();
        manager.setMenuItem(routeMenuItem(app));
        manager.startDiscovery();
        ShadowLooper.idleMainLooper();
        discovery.create();
        waitFor("VLC route", () -> route(app, "VLC_READY/127.0.0.1:8080/") != null);
        MediaRouter.getInstance(app).selectRoute(route(app, "VLC_READY/127.0.0.1:8080/"));
        QueueHolder queue = manager.getPlaylist();
        for (File file : files) {
            MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
            metadata.putString(MediaMetadata.KEY_TITLE, file.getName());
            queue.get(queue.add(new MediaInfo.Builder("device://" + file.getAbsolutePath())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType(contentType).setMetadata(metadata).setCustomData(customData).build()))
                    .setImageLoader(manager.getImageLoader());
        }
        manager.setIndex(0);
        waitFor("VLC plays", () -> vlcStatus().isPlaying() && manager.isPlaying());
        return manager;
    }

    /** The intent resolves to the controller the manifest declares, and the controller it opens shows the playing item. */
    static void opensTheController(Intent intent) {
        // The intent must resolve through the package manager to the controller, so the manifest's
        // declaration is part of what is checked, not only the class.
        assertEquals(CastControllerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        CastControllerActivity activity = Robolectric.buildActivity(CastControllerActivity.class, intent).setup().get();
        assertEquals("dalmeza-controller-1.wav", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void notificationAndMiniControllerOpenIt() throws Exception {
        playOnVlc("audio/mp3", null, wav("dalmeza-controller-1.wav", 60));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification", () -> shadowOf(notifications).getNotification(100) != null);
        // The notification's content intent, replayed as an activity intent, must open the
        // controller on the first file.
        opensTheController(shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A click on the mini controller must start the controller activity; the next started
        // activity is read from MainActivity's shadow.
        main.miniController.performClick();
        opensTheController(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void buttonsAndSeekBarDriveTheRoute() throws Exception {
        MediaRouteManager manager = playOnVlc("audio/mp3", null, wav("dalmeza-controller-1.wav", 60), wav("dalmeza-controller-2.wav", 60));
        CastControllerActivity activity = Robolectric.buildActivity(CastControllerActivity.class).setup().get();

        // On VLC the play_pause button pauses, and the repeat button then resumes from the paused
        // state.
        activity.findViewById(R.id.play_pause).performClick();
        waitFor("paused", () -> vlcStatus().isPaused() && manager.isPaused());
        activity.findViewById(R.id.repeat).performClick();
        waitFor("playing again", () -> vlcStatus().isPlaying() && manager.isPlaying());

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seek_bar);
        // The seek bar's maximum is the item length in ms; above 50000 means the 60 s length has
        // arrived from VLC.
        waitFor("length known", () -> seekBar.getMax() > 50000);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Calling start, setProgress and stop in this order is how the listener tells a user's
        // drag from a progress update; the seek is sent on the stop.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(45000);
        listener.onStopTrackingTouch(seekBar);
        waitFor("seeked to 45 s", () -> vlcStatus().getTime() >= 45000 && manager.getPosition() >= 45000);
        activity.findViewById(R.id.rewind).performClick();
        // Rewind goes back 30 s from about 45 s, to about 15 s. The window 14000 to 25000 allows
        // for play time between the seek and the next poll.
        waitFor("back 30 s", () -> vlcStatus().getTime() >= 14000 && vlcStatus().getTime() < 25000);

        activity.findViewById(R.id.next).performClick();
        // A time under 10 s proves the second item started from its beginning, not from where the
        // first was.
        waitFor("second item", () -> manager.getPlaylist().getCurrentIndex() == 1 && manager.isPlaying()
                && vlcStatus().isPlaying() && vlcStatus().getTime() < 10000);
        activity.findViewById(R.id.previous).performClick();
        waitFor("first item", () -> manager.getPlaylist().getCurrentIndex() == 0 && manager.isPlaying());
    }

    @Test
    public void swipeSeeks() throws Exception {
        playOnVlc("audio/mp3", null, wav("dalmeza-controller-1.wav", 60));
        CastControllerActivity activity = Robolectric.buildActivity(CastControllerActivity.class).setup().get();
        waitFor("length known", () -> activity.player.getDuration() > 50000);

        View cover = activity.findViewById(R.id.cover_image);
        // A horizontal move from x 20 to x 260 at the same height is read as a seek swipe. The
        // info layout shows while the finger is down, and the seek is sent only on ACTION_UP, here
        // to at least 45 s of 60.
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 200, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 140, 200, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 260, 200, 0));
        assertEquals(View.VISIBLE, activity.infoLayout.getVisibility());
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 260, 200, 0));
        waitFor("seeked near the end", () -> vlcStatus().getTime() >= 45000);
    }

    /** On the phone's route pause and resume are no toggles, as VLC's are: each button must pick by the state. */
    @Test
    public void playButtonsFollowThePlayerState() {
        MediaRouteManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).getPlaybackProvider();
        manager.getPlaylist().add(new MediaInfo.Builder("device:///sdcard/Music/song.mp3").setContentType("audio/mp3")
                .setMetadata(new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK)).build());
        // The phone's player is given a 60 s length for this file, so it prepares without a VLC.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///sdcard/Music/song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        manager.setIndex(0);
        ShadowLooper.idleMainLooper();
        CastControllerActivity activity = Robolectric.buildActivity(CastControllerActivity.class).setup().get();
        View repeat = activity.findViewById(R.id.repeat);
        View playPause = activity.findViewById(R.id.play_pause);

        // Starting from playing, each click must land on the state opposite to the current one:
        // repeat pauses, then resumes; play_pause does the same.
        repeat.performClick();
        assertTrue(manager.isPaused());
        repeat.performClick();
        assertTrue(manager.isPlaying());
        playPause.performClick();
        assertTrue(manager.isPaused());
        playPause.performClick();
        assertTrue(manager.isPlaying());
    }

    /** A window that follows the system has no brightness of its own (-1): an upward swipe starts from the system's. */
    @Test
    public void upwardSwipeStartsFromTheSystemBrightness() {
        // System brightness runs from 0 to 255, so 102 is 0.4. The 141-pixel upward move from y
        // 400 to y 259 takes it to 0.9, shown as "90%".
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        CastControllerActivity activity = Robolectric.buildActivity(CastControllerActivity.class).setup().get();
        View cover = activity.findViewById(R.id.cover_image);
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 259, 0));
        assertEquals("90%", activity.infoText.getText().toString());
        assertEquals(0.9f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
    }

    /** A closed controller no longer follows the playlist. */
    @Test
    public void closedControllerStopsFollowingThePlaylist() {
        QueueHolder queue = ((MyApplication) RuntimeEnvironment.getApplication()).getPlaybackProvider().getPlaylist();
        Uri picture = Uri.parse("device:///sdcard/DCIM/a.jpg");
        queue.add(CastMediaBuilder.build(picture, "a.jpg", picture));
        // The controller goes through pause, stop and destroy before the playlist changes. Setting
        // the current index afterwards must leave its title empty.
        CastControllerActivity closed = Robolectric.buildActivity(CastControllerActivity.class).setup().pause().stop().destroy().get();
        queue.setCurrentIndex(0);
        assertEquals("", ((TextView) closed.findViewById(R.id.title)).getText().toString());
    }

    /** The orientation button first locks the screen as it stands, then lets it turn again. */
    @Test
    public void orientationButtonLocksThenUnlocks() {
        CastControllerActivity activity = Robolectric.buildActivity(CastControllerActivity.class).setup().get();
        View orientation = activity.findViewById(R.id.orientation);
        orientation.performClick();
        // Robolectric's screen stands in portrait, so the first click locks portrait, and the
        // second click puts back the unspecified orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        orientation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    /** A raw YUV4MPEG2 grey picture film of 64x48 at 5 frames a second. */
    static File video(String name, int seconds) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write("YUV4MPEG2 W64 H48 F5:1 Ip A1:1 C420jpeg\n".getBytes("US-ASCII"));
        byte[] frame = new byte[64 * 48 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < seconds * 5; i++) {
            out.write("FRAME\n".getBytes("US-ASCII"));
            out.write(frame);
        }
        out.close();
        // The file is made readable by all users, since the separate VLC process opens it by path.
        file.setReadable(true, false);
        return file;
    }

    @Test
    public void subtitleDialogSelectsATrackVlcReports() throws Exception {
        File subtitles = new File(System.getProperty("java.io.tmpdir"), "dalmeza-controller.srt");
        // One cue from 0 to 60 s covers the whole 60 s film, so the subtitle track exists for as
        // long as the film plays.
        Files.write(subtitles.toPath(), "1\n00:00:00,000 --> 00:01:00,000\nHello\n\n".getBytes("UTF-8"));
        subtitles.setReadable(true, false);
        // The subtitle path goes through the item's custom data under SUBTITLE_TRACK_URI, so VLC
        // loads it with the film and then reports it as a track.
        MediaRouteManager manager = playOnVlc("video/mp4", new JSONObject().put("SUBTITLE_TRACK_URI", subtitles.getAbsolutePath()),
                video("dalmeza-controller.y4m", 60));
        CastControllerActivity activity = Robolectric.buildActivity(CastControllerActivity.class).setup().get();
        waitFor("VLC reports the subtitle track", () -> manager.getPlaylist().getCurrentItem().getSubtitleTracks() != null
                && manager.getPlaylist().getCurrentItem().getSubtitleTracks().size() == 1);

        shadowOf(activity).clickMenuItem(R.id.subtitles);
        ListView tracks = activity.dialog.getListView();
        // The dialog lists tracks by VLC's stream name, and picking one shows the "Track selected"
        // toast.
        assertEquals("Stream 1", tracks.getAdapter().getItem(0));
        shadowOf(tracks).performItemClick(0);
        assertEquals("Track selected", ShadowToast.getTextOfLatestToast());
    }

    /** VLC's aspect ratio, as its status tells it; VLC has one while a video shows. */
    static String vlcAspectRatio() {
        String status = MediaUtils.fetchWithAuth("http://127.0.0.1:8080/requests/status.xml", "vlcdirect", 2000).body;
        // The dot-all pattern keeps only the text between the first aspectratio tags; a status
        // without that tag gives null.
        return status.contains("<aspectratio>") ? status.replaceAll("(?s).*<aspectratio>(.*?)</aspectratio>.*", "$1") : null;
    }

    @Test
    public void aspectCyclingReachesVlc() throws Exception {
        playOnVlc("video/mp4", null, video("dalmeza-controller.y4m", 60));
        CastControllerActivity activity = Robolectric.buildActivity(CastControllerActivity.class).setup().get();
        View aspect = activity.findViewById(R.id.aspect);

        // Two clicks cycle VLC to 1:1; the toast then points to the long click, whose list item 5
        // sets 16:9.
        aspect.performClick();
        aspect.performClick();
        waitFor("VLC shows 1:1", () -> "1:1".equals(vlcAspectRatio()));
        assertEquals("Long click for more aspect ratio options", ShadowToast.getTextOfLatestToast());
        aspect.performLongClick();
        shadowOf(activity.dialog.getListView()).performItemClick(5);
        waitFor("VLC shows 16:9", () -> "16:9".equals(vlcAspectRatio()));
    }
}
