/*
 * Starts the app through AppHost, sets the stored count of successful playbacks to 4, then plays
 * an http url from MainActivity. It checks that the count becomes 5 and that exactly two analytics
 * hits were added, in order: a Play hit, then a Playback Counter hit. The count of hits before the
 * play is taken first, so hits from startup do not shift the indexes.
 */
package dalmeza.com.dalmeza.ui;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.image.CastMediaBuilder;
import dalmeza.com.dalmeza.ui.activities.MainActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A playback started from the main screen counts one more play and sends its analytics hits
 * (kept by the analytics stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRecordingTest {
    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    @Test
    public void playbackIsCountedAndSentToAnalytics() throws Exception {
        MainActivity activity = AppHost.start();
        MyApplication.getPreferences(activity).edit().putInt("SUCCESSFUL_PLAYBACKS", 4).commit();
        int hits = MyApplication.analytics.hits.size();
        String url = "http://127.0.0.1:8080/song.mp3";
        // The url is http and no route is selected, so the Play hit's action reads "http ->
        // LOCAL".
        activity.playMedia(CastMediaBuilder.build(Uri.parse(url), "Song", Uri.parse(url)), null);

        assertEquals(5, MyApplication.getSuccessfulPlaybacks(activity));
        assertEquals(hits + 2, MyApplication.analytics.hits.size());
        Map<String, String> play = MyApplication.analytics.hits.get(hits);
        assertEquals("Play", play.get("category"));
        assertEquals("http -> LOCAL", play.get("action"));
        Map<String, String> counter = MyApplication.analytics.hits.get(hits + 1);
        assertEquals("Playback Counter", counter.get("category"));
        // The counter hit carries the new count as text: 4 plus this play gives "5".
        assertEquals("5", counter.get("value"));
    }
}
