/*
 * Drives the player screen for the app's MediaRouteManager. onCreate wires the views and listeners
 * and registers a playlist listener. onResume starts the progress task and shows the panel,
 * onPause stops the posted tasks and dismisses any open dialog, and onDestroy unregisters the
 * playlist listener. The listener classes in this package are given the activity and use its
 * package fields, such as player, dialog, handler and panel. updateViews refreshes the title,
 * progress and artwork, and updateProgress maps the duration and position onto the seek bar and
 * the time texts.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.util.List;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;
import dalmeza.com.dalmeza.mediarouter.providers.MediaRouteManager;
import dalmeza.com.dalmeza.playback.SubtitleTrack;
import dalmeza.com.dalmeza.ui.MyApplication;
import dalmeza.com.dalmeza.ui.activities.fullscreen.FullscreenController;
import dalmeza.com.dalmeza.ui.activities.fullscreen.VisibilityListener;
import dalmeza.com.dalmeza.ui.views.SwipeTouchListener;

/**
 * The full-screen player controller of the playing route: buttons, seek bar, swipe gestures, aspect
 * ratio, subtitle track, orientation lock and cover art.
 */
public class CastControllerActivity extends ActionBarActivity implements VisibilityListener {

    /**
     * Taken from the application in onCreate; its playlist gets playlistListener there and loses
     * it in onDestroy.
     */
    MediaRouteManager player;
    /**
     * The artwork last sent to the image loader, which updateViews compares against so that an
     * unchanged cover is not loaded again.
     */
    Uri currentUri;
    ImageView coverImage;
    /**
     * Tracks the panel's visibility as last reported to onVisibilityChanged, and starts as true.
     */
    boolean overlayShown = true;
    boolean autoOrientation = true;
    ImageButton orientationButton;
    Drawable orientationAutoDrawable;
    Drawable orientationLockedDrawable;
    /**
     * Set to false in onResume and back to true in onPause.
     */
    boolean stopped = true;
    /**
     * Created while the activity is built on the main thread, so the tasks posted here also run on
     * that thread and may touch views.
     */
    Handler handler = new Handler();
    FullscreenController panel;
    View infoLayout;
    View brightnessIcon;
    TextView infoText;
    float brightness = -1.0f;
    /**
     * While this is true, updateProgress leaves the seek bar's thumb in place but still updates
     * the time texts.
     */
    boolean seeking = false;
    /**
     * The dialog shown last, either subtitles or aspect ratio, which onPause dismisses so it does
     * not outlive the window.
     */
    AlertDialog dialog;
    /** No ad view stands in for Play services ads, so nothing tells this listener. */
    final AdListener adListener = new ControllerAdListener(this);

    private View controls;
    private TextView titleText;
    private TextView timeText;
    private TextView lengthText;
    private SeekBar seekBar;
    private ImageButton playPauseButton;
    /**
     * Posted in onResume and removed in onPause, so progress updates happen only while the screen
     * is resumed.
     */
    private final Runnable progressTask = new ProgressUpdateRunnable(this);
    private final ControllerUpdateListener playlistListener = new ControllerUpdateListener(this);
    /**
     * Scheduled by showOverlay and removed in onPause, so the panel is never hidden on a paused
     * screen.
     */
    private final Runnable hidePanelTask = new Runnable() {
        @Override
        public void run() {
            panel.hide();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_controller);
        // player must be set before the playlist listener is added and before updateViews runs
        // below.
        player = ((MyApplication) getApplication()).getPlaybackProvider();

        panel = FullscreenController.create(this, findViewById(R.id.root), 2);
        // setUp and setListener both follow create, so every later visibility change reaches
        // onVisibilityChanged.
        panel.setUp();
        panel.setListener(this);

        coverImage = (ImageView) findViewById(R.id.cover_image);
        infoLayout = findViewById(R.id.info_layout);
        brightnessIcon = findViewById(R.id.brightness_icon);
        infoText = (TextView) findViewById(R.id.info_text);
        controls = findViewById(R.id.controls);
        titleText = (TextView) findViewById(R.id.title);
        timeText = (TextView) findViewById(R.id.time);
        lengthText = (TextView) findViewById(R.id.length);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        playPauseButton = (ImageButton) findViewById(R.id.play_pause);
        orientationButton = (ImageButton) findViewById(R.id.orientation);
        orientationAutoDrawable = ContextCompat.getDrawable(this, R.drawable.ic_screen_rotation);
        orientationLockedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_screen_lock_rotation);
        // autoOrientation starts as true, so the button first shows the rotation icon.
        orientationButton.setImageDrawable(autoOrientation ? orientationAutoDrawable : orientationLockedDrawable);

        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        findViewById(R.id.next).setOnClickListener(new NextClickListener(this));
        findViewById(R.id.previous).setOnClickListener(new PreviousClickListener(this));
        findViewById(R.id.rewind).setOnClickListener(new RewindClickListener(this));
        findViewById(R.id.repeat).setOnClickListener(new RepeatClickListener(this));
        findViewById(R.id.aspect).setOnClickListener(new AspectClickListener(this));
        // A short press and a long press on the aspect button go to different listeners; the long
        // press opens the ratio list.
        findViewById(R.id.aspect).setOnLongClickListener(new AspectRatioLongClickListener(this));
        orientationButton.setOnClickListener(new OrientationToggleListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        controls.setOnTouchListener(new ControlsTouchListener(this));

        SwipeTouchListener swipeTouchListener = new SwipeTouchListener(this, MediaUtils.getScreenSize(this));
        swipeTouchListener.setSwipeListener(new SeekGestureListener(this));
        // Swipes on the cover image, rather than on the controls, are the ones handed to
        // SeekGestureListener.
        coverImage.setOnTouchListener(swipeTouchListener);

        player.getPlaylist().addListener(playlistListener);

        SharedPreferences prefs = MyApplication.getPreferences(this);
        // The gestures help appears only while the flag is absent; the flag is written at once,
        // and the help hides itself after 5000 ms.
        if (!prefs.getBoolean("GesturesWizardShown", false)) {
            findViewById(R.id.gestures_wizard).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.drag_horizontal)).setImageResource(R.drawable.ic_drag_horizontal);
            ((ImageView) findViewById(R.id.drag_vertical)).setImageResource(R.drawable.ic_drag_vertical);
            prefs.edit().putBoolean("GesturesWizardShown", true).apply();
            handler.postDelayed(new HideGesturesWizardRunnable(this), 5000);
        }
        // Fills the title, progress and artwork right away instead of waiting for the first
        // playlist event.
        updateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        handler.post(progressTask);
        handler.post(new ShowPanelRunnable(this));
        // Starts the 3000 ms countdown after which the panel hides.
        showOverlay(3000);
    }

    @Override
    protected void onPause() {
        stopped = true;
        // Both tasks are removed, so nothing posted earlier touches the views while the screen is
        // paused.
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(hidePanelTask);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The playlist outlives this screen: it stops updating it.
        player.getPlaylist().removeListener(playlistListener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_controller, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.subtitles) {
            MediaItem current = player.getPlaylist().getCurrentItem();
            // With no current item or no tracks, the dialog opens with an empty list.
            List tracks = current != null ? current.getSubtitleTracks() : null;
            String[] names = new String[tracks != null ? tracks.size() : 0];
            for (int i = 0; i < names.length; i++) {
                SubtitleTrack track = (SubtitleTrack) tracks.get(i);
                // A track titled English with language en shows as "English (en)", and a track
                // with no language shows its title alone.
                names[i] = track.getLanguage() != null ? track.getTitle() + " (" + track.getLanguage() + ")" : track.getTitle();
            }
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.subtitles)
                    .setItems(names, new TrackChoiceListener(this))
                    .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this))
                    .create();
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        overlayShown = visible;
        // INVISIBLE rather than GONE keeps the controls' space in the layout while they are
        // hidden.
        controls.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            // Each time the panel appears, the hide timer starts again at 3000 ms.
            showOverlay(3000);
        }
    }

    /**
     * Keeps the bars and controls up for timeout ms from now, then hides them.
     */
    void showOverlay(int timeout) {
        // Removing the pending hide first makes repeated calls push the hide back rather than
        // stack several hides.
        handler.removeCallbacks(hidePanelTask);
        handler.postDelayed(hidePanelTask, timeout);
    }

    void updateProgress() {
        // Both values are narrowed to int because SeekBar takes int, and the same numbers feed
        // formatMillis for the texts.
        int length = (int) player.getDuration();
        int time = (int) player.getPosition();
        // The maximum is reset on every update, so a new item's duration takes effect as soon as
        // it is known.
        seekBar.setMax(length);
        if (!seeking) {
            seekBar.setProgress(time);
        }
        timeText.setText(MediaUtils.formatMillis(time));
        lengthText.setText(MediaUtils.formatMillis(length));
        // The button shows pause while playing and play otherwise, and its content description
        // matches the icon.
        playPauseButton.setImageResource(player.isPlaying() ? R.drawable.ic_av_pause_dark : R.drawable.ic_play);
        playPauseButton.setContentDescription(getString(player.isPlaying() ? R.string.pause : R.string.play));
    }

    void updateViews() {
        MediaItem item = player.getPlaylist().getCurrentItem();
        titleText.setText(item != null ? item.getTitle() : "");
        updateProgress();
        // Only a non-null artwork that differs from currentUri is loaded, so repeated updates do
        // not restart the same image; a null artwork leaves the old cover in place.
        if (item != null && item.getArtwork() != null && !item.getArtwork().equals(currentUri)) {
            currentUri = item.getArtwork();
            // The item's own image loader is preferred over the player's, and the image is resized
            // to the screen and center-cropped to fill it.
            Point size = MediaUtils.getScreenSize(this);
            (item.getImageLoader() != null ? item.getImageLoader() : player.getImageLoader())
                    .load(MediaUtils.toFileUri(currentUri))
                    .resize(size.x, size.y).centerCrop()
                    .into(coverImage, new ArtworkLoadCallback(this, item, size.x, size.y));
        }
    }
}
