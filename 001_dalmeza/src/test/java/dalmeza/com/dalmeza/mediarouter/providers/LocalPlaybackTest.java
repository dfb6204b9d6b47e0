/*
 * Plays a queue on the phone's own route, where time is driven by the main looper's clock.
 * enqueue() adds an item the way the library screens do and registers its file form with
 * ShadowMediaPlayer, so prepare and seek have a duration to work with. The test itself starts with
 * a picture, checks that the queue moves on exactly at the 10 second mark, then checks pause,
 * resume, seek and duration on the song that follows.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import dalmeza.com.dalmeza.image.CastMediaBuilder;
import dalmeza.com.dalmeza.ui.MyApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * On the phone's own route a picture shows for 10 s before the queue moves on, and media plays
 * through MediaPlayer (Robolectric's, which plays by the clock): pause, resume, seek.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPlaybackTest {
    /** A queue item as the library screens make it, with the loader the main screen gives it. */
    static void enqueue(MediaRouteManager manager, String path, String contentType) {
        // The path doubles as the title.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        metadata.putString(MediaMetadata.KEY_TITLE, path);
        QueueHolder queue = manager.getPlaylist();
        queue.get(queue.add(new MediaInfo.Builder("device://" + path).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(contentType).setMetadata(metadata).build())).setImageLoader(manager.getImageLoader());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("file://" + path)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void picturesMoveOnAfterTenSecondsAndMediaPlays() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MediaRouteManager manager = app.getPlaybackProvider();
        assertTrue(manager.isLocalRoute());
        Uri picture = Uri.parse("device:///sdcard/DCIM/beach.jpg");
        // The picture goes in at index 0, ahead of the song.
        manager.getPlaylist().add(CastMediaBuilder.build(picture, "beach", picture));
        enqueue(manager, "/sdcard/Music/song.mp3", "audio/mp3");
        manager.setIndex(0);
        // After 9 seconds the picture is still current. After one more second the index moves to
        // 1, which pins the switch to 10 seconds.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(0, manager.getPlaylist().getCurrentIndex());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, manager.getPlaylist().getCurrentIndex());
        // This runs the queued work that starts the song.
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isPlaying());

        manager.pause();
        assertTrue(manager.isPaused());
        manager.resume();
        assertTrue(manager.isPlaying());
        manager.seekTo(30000);
        // Seeking to 30000 and then letting 2 seconds pass should give a position between 32000
        // and 33000.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(manager.getPosition() >= 32000 && manager.getPosition() < 33000);
        // The duration is the 60000 registered in enqueue().
        assertEquals(60000, manager.getDuration());
    }
}
