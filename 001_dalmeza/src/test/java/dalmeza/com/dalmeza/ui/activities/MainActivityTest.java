/*
 * Tests of the main screen: the drawer sections, the settings menu item, the Internet URL dialog
 * that feeds a URL into playback, and the mini controller. Each test starts the activity through
 * AppHost.start and drives its views as a user would. Playback state changes some time after an
 * action, so the tests poll with AppHost.waitUntil before asserting. TestSupport.destroyAll tears
 * everything down after each test.
 */
package dalmeza.com.dalmeza.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.image.CastMediaBuilder;
import dalmeza.com.dalmeza.ui.AppHost;
import dalmeza.com.dalmeza.ui.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Copies the drawer titles in adapter order, so the whole list can be checked as one string; a
     * change in order fails the comparison.
     */
    static List<String> drawerTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.drawerAdapter.getCount(); i++) {
            titles.add(activity.drawerAdapter.getTitle(i));
        }
        return titles;
    }

    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    @Test
    public void startShowsSectionsFoundVlcMiniControllerAndRouteButton() throws Exception {
        MainActivity activity = AppHost.start();
        assertTrue(activity.getApplication() instanceof MyApplication);
        // The drawer fills in after start, so the tests poll for all six sections before reading
        // their titles.
        AppHost.waitUntil(() -> activity.drawerAdapter.getCount() == 6);
        List<String> titles = drawerTitles(activity);
        System.out.println(titles);
        assertEquals("[Image albums, Video albums, Music, VLC in 127.0.0.1:8080, Internet URL, Playlist]", titles.toString());
        // The first section is shown at start, and its fragment is tagged with its drawer title.
        assertEquals("Image albums", activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getTag());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mini_controller).getVisibility());
        assertNotNull(activity.mediaRouteMenuItem.getActionView());
        assertTrue(activity.mediaRouteMenuItem.isVisible());
        // Robolectric records started intents instead of launching them, so the settings screen is
        // checked through the next started intent's component.
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(MyPreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void internetUrlDialogPlaysTheTypedUrl() throws Exception {
        MainActivity activity = AppHost.start();
        String url = "http://127.0.0.1:8080/clip.mp4";
        // The test asks the adapter for the Internet URL row instead of using a fixed index.
        // Clicking that row opens the URL dialog, which the test then reads as the latest dialog.
        int position = activity.drawerAdapter.getInternetUrlPosition();
        activity.drawerList.performItemClick(activity.drawerList, position, position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        activity.urlInput.setText(url);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Playback starts asynchronously after the button click, so the test polls before reading
        // the playlist.
        AppHost.waitUntil(() -> activity.playbackProvider.isPlaying());
        assertEquals(url, activity.playbackProvider.getPlaylist().getCurrentItem().getMediaInfo().getContentId());
        assertEquals(url, activity.playbackProvider.getTitle());
    }

    /**
     * Compares the resource id that Robolectric recorded for the button's drawable, which tells
     * which icon is on screen.
     */
    static boolean shows(ImageButton button, int drawable) {
        return shadowOf(button.getDrawable()).getCreatedFromResId() == drawable;
    }

    @Test
    public void miniControllerPausesPlaysAndOpensTheController() throws Exception {
        MainActivity activity = AppHost.start();
        String url = "http://127.0.0.1:8080/song.mp3";
        // Plays a song directly, without going through the library screens; the title "Song" is
        // what the mini controller should show.
        activity.playMedia(CastMediaBuilder.build(Uri.parse(url), "Song", Uri.parse(url)), null);
        ImageButton button = (ImageButton) activity.findViewById(R.id.play_pause);
        // Waits for both the playing state and the pause icon, so the check does not read the icon
        // from before playback started.
        AppHost.waitUntil(() -> activity.playbackProvider.isPlaying() && shows(button, R.drawable.ic_av_pause_dark));
        assertEquals("Song", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // Round trip: the first click pauses and shows the play icon, and the second click resumes
        // playback.
        button.performClick();
        AppHost.waitUntil(() -> activity.playbackProvider.isPaused() && shows(button, R.drawable.ic_play));
        button.performClick();
        AppHost.waitUntil(() -> activity.playbackProvider.isPlaying());

        // Clicking the mini controller itself, not its button, starts the full controller
        // activity.
        activity.miniController.performClick();
        assertEquals(CastControllerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
