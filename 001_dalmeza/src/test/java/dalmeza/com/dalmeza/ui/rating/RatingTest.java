/*
 * Runs the app under Robolectric and seeds its preferences so that the next two playbacks are the
 * ninth and tenth counted ones, then checks that only the tenth shows the RATE dialog. It then
 * gives five stars and accepts, accepts the RATE_ON_PLAY dialog that follows, and checks the store
 * intent the activity starts.
 */
package dalmeza.com.dalmeza.ui.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.image.CastMediaBuilder;
import dalmeza.com.dalmeza.ui.AppHost;
import dalmeza.com.dalmeza.ui.MyApplication;
import dalmeza.com.dalmeza.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Once the app is old enough, every tenth playback asks for a rating; a good rating offers the
 * store, and "yes" opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    /**
     * Each call is one playback. Idling the main looper runs the work that the playback posted, so
     * any dialog it shows is attached before the caller looks for it.
     */
    static void play(MainActivity activity) {
        String url = "http://127.0.0.1:8080/song.mp3";
        activity.playMedia(CastMediaBuilder.build(Uri.parse(url), "Song", Uri.parse(url)), null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tenthPlaybackAsksForARatingAndRateNowOpensTheStorePage() throws Exception {
        MainActivity activity = AppHost.start();
        // The count of 8 plus this play gives 9, which is not a tenth, so no dialog appears; the
        // next play makes 10. INSTALL is set four days back (4 × 86400000 ms) so the app counts as
        // old enough. commit writes synchronously, so play reads these values.
        MyApplication.getPreferences(activity).edit().putInt("SUCCESSFUL_PLAYBACKS", 8)
                .putLong("INSTALL", System.currentTimeMillis() - 4 * 86400000L).commit();
        play(activity);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RATE"));

        play(activity);
        RateDialog rate = (RateDialog) activity.getSupportFragmentManager().findFragmentByTag("RATE");
        AlertDialog rateDialog = (AlertDialog) rate.getDialog();
        ((RatingBar) rateDialog.findViewById(R.id.ratingBar)).setRating(5);
        rateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        RateOnPlayDialog store = (RateOnPlayDialog) activity.getSupportFragmentManager().findFragmentByTag("RATE_ON_PLAY");
        ((AlertDialog) store.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records started intents instead of launching them, so the store page is read
        // back here.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=dalmeza.com.dalmeza", page.getDataString());
    }
}
