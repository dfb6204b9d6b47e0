/*
 * Hosts the media library and its player controls. A drawer click goes through selectSection,
 * which swaps the section fragment in content_frame and adds it to the back stack; library
 * fragments call back through selectArtist, selectAlbum and showImageBucket or showVideoBucket. A
 * play request is appended to the playlist that the application's MediaRouteManager holds, and
 * then made current by setIndex. Player events arrive through playerEventListener, which is
 * registered in onCreate and removed in onDestroy. Route discovery follows the menu: the first
 * onCreateOptionsMenu hands the route item to the manager and starts discovery, onResume starts it
 * again and onPause stops it.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.cast.MediaInfo;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.mediarouter.providers.EventListener;
import dalmeza.com.dalmeza.mediarouter.providers.MediaRouteManager;
import dalmeza.com.dalmeza.mediarouter.providers.QueueHolder;
import dalmeza.com.dalmeza.ui.MyApplication;
import dalmeza.com.dalmeza.ui.adapters.DrawerAdapter;
import dalmeza.com.dalmeza.ui.library.ImagesFragment;
import dalmeza.com.dalmeza.ui.library.MusicFragment;
import dalmeza.com.dalmeza.ui.library.VideosFragment;
import dalmeza.com.dalmeza.ui.rating.RateDialog;
import dalmeza.com.dalmeza.ui.rating.RateOnPlayDialog;
import dalmeza.com.dalmeza.ui.rating.RatingCallback;
import dalmeza.com.dalmeza.ui.views.MiniController;

/**
 * Launcher screen: the drawer of sections, one section fragment in content_frame tagged with its
 * drawer title, the media-route button and the mini player. playbackProvider is the application's
 * MediaRouteManager.
 */
public class MainActivity extends ActionBarActivity implements RatingCallback {

    DrawerLayout drawerLayout;
    ListView drawerList;
    DrawerAdapter drawerAdapter;
    ActionBarDrawerToggle drawerToggle;
    MiniController miniController;
    MediaRouteManager playbackProvider;
    MenuItem mediaRouteMenuItem;
    EditText urlInput;
    /**
     * Set once the first-run tip has been shown, so later runs of showcaseTask do nothing.
     */
    boolean showcaseShown = false;
    /**
     * Created while the activity is constructed on the main thread, so the runnables it posts run
     * on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Posted on every menu build and removed in onDestroy, so a pending run cannot reach a
     * destroyed activity.
     */
    Runnable showcaseTask = new ShowcaseRunnable(this);
    /**
     * Held in a field so the same instance that onCreate adds can be removed in onDestroy;
     * removing a new instance would leave the first one registered with the longer-lived manager.
     */
    private EventListener playerEventListener = new PlayerEventListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The manager belongs to the application and outlives this activity, so anything this
        // activity registers on it must be removed again.
        playbackProvider = ((MyApplication) getApplication()).getPlaybackProvider();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerAdapter = new DrawerAdapter(this);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackChangeListener(this));

        miniController = (MiniController) findViewById(R.id.mini_controller);
        miniController.setListener(new MainMiniControllerListener(this));
        playbackProvider.addListener(playerEventListener);
        // Only on a fresh start. After recreation the fragment manager restores the shown section,
        // and selecting position 0 again would add a second back stack entry.
        if (savedInstanceState == null) {
            selectSection(0);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after the restore so the toggle icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // mediaRouteMenuItem is null only before the first menu build, so discovery starts here
        // once; later rebuilds only hand the new item to the manager.
        boolean first = mediaRouteMenuItem == null;
        mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        playbackProvider.setMenuItem(mediaRouteMenuItem);
        if (first) {
            playbackProvider.startDiscovery();
        }
        // Posted rather than run directly, so it runs after this method returns and the menu is in
        // place.
        handler.post(showcaseTask);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, MyPreferenceActivity.class));
            return true;
        }
        // The toggle takes the home button to open or close the drawer; any other item goes to the
        // superclass.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Found routes show the route button, so discovery waits for the first menu.
        if (mediaRouteMenuItem != null) {
            playbackProvider.startDiscovery();
        }
        drawerAdapter.refreshVlcRoutes();
        // Redrawn on each resume so the bar shows playback that changed while another screen was
        // in front.
        updatePlayerBar();
    }

    @Override
    protected void onPause() {
        // The router callback stays, so route changes still reach the manager from other screens.
        playbackProvider.stopDiscovery(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        playbackProvider.removeListener(playerEventListener);
        // Drops a showcaseTask that was posted but has not run yet.
        handler.removeCallbacks(showcaseTask);
        super.onDestroy();
    }

    /**
     * Shows the section's fragment, tagged with its drawer title, on the back stack. Returns it so
     * a caller can set its filter before it loads.
     */
    public Fragment selectSection(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = drawerAdapter.createFragment(fragmentManager, position);
        // The drawer title is the fragment tag that getMusicFragment looks up. commit only
        // schedules the transaction, so the returned fragment is not created yet when the caller
        // receives it.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment, drawerAdapter.getTitle(position))
                .addToBackStack(null)
                .commit();
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerList);
        return fragment;
    }

    public void showUrlDialog() {
        drawerLayout.closeDrawer(drawerList);
        // Kept in a field because UrlClickListener reads it when Play is pressed; each call
        // replaces it with a new field.
        urlInput = new EditText(this);
        // The URI variation gives a keyboard suited to typing web addresses.
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        new AlertDialog.Builder(this)
                .setTitle(R.string.internet_url)
                .setView(urlInput)
                .setPositiveButton(R.string.play, new UrlClickListener(this))
                .show();
    }

    public void updatePlayerBar() {
        miniController.update(playbackProvider.getPlaylist().getCurrentItem(), playbackProvider.getState(),
                playbackProvider.getImageLoader());
    }

    /**
     * type is the route event: 14 no VLC found, 15 password required, 16 wrong password.
     */
    public void showConnectionHelp(int type) {
        Intent intent = new Intent(this, VLCConnectionHelpActivity.class);
        // The key and value are read by VLCConnectionHelpActivity, which falls back to 14 when the
        // extra is missing.
        intent.putExtra("HELP_TYPE", type);
        startActivity(intent);
    }

    /**
     * Filters songs and albums by artist and shows that artist's albums.
     */
    public void selectArtist(long artistId, String artistName) {
        getMusicFragment().selectArtist(artistId, artistName);
    }

    /**
     * Filters songs by album and shows them.
     */
    public void selectAlbum(long albumId, String albumName, String artistName) {
        getMusicFragment().selectAlbum(albumId, albumName, artistName);
    }

    MusicFragment getMusicFragment() {
        // Finds the fragment tagged with the title of drawer position 2. It returns null unless
        // that section has been added, so the music section must be shown before selectArtist or
        // selectAlbum.
        return (MusicFragment) getSupportFragmentManager().findFragmentByTag(drawerAdapter.getTitle(2));
    }

    /**
     * Shows the images of one image bucket.
     */
    public void showImageBucket(String bucketId) {
        // The mode is set before selectSection asks the adapter for the section's fragment. The
        // cast needs that fragment to be an ImagesFragment.
        drawerAdapter.setImageMode(1);
        ((ImagesFragment) selectSection(drawerAdapter.getImageSectionIndex())).setBucketId(bucketId);
    }

    /**
     * Shows the videos of one video bucket.
     */
    public void showVideoBucket(String bucketId) {
        // As in showImageBucket: the mode comes first, and the fragment at the video index must be
        // a VideosFragment.
        drawerAdapter.setVideoMode(1);
        ((VideosFragment) selectSection(drawerAdapter.getVideoSectionIndex())).setBucketId(bucketId);
    }

    public void playMedia(MediaInfo media, ImageLoader imageLoader) {
        // addMedia appends and returns the new index, and setIndex makes that item the current
        // one.
        playbackProvider.setIndex(addMedia(media, imageLoader));
        ((MyApplication) getApplication()).recordPlayback(this, media);
        // Every tenth playback, once the app is three days old, asks for a rating.
        long days = (System.currentTimeMillis() - MyApplication.getInstallDate(this).getTime()) / DateUtils.DAY_IN_MILLIS;
        // With 3 or more days, a count of 10, 20 or 30 shows the dialog; a count of 15 does not.
        if (MyApplication.getSuccessfulPlaybacks(this) % 10 == 0 && days >= 3) {
            RateDialog dialog = new RateDialog();
            // This activity receives the chosen stars through onRate.
            dialog.setRatingListener(this);
            dialog.show(getSupportFragmentManager(), "RATE");
        }
    }

    /**
     * Appends to the playlist and returns the new index. Without an ImageLoader the player's own is
     * used.
     */
    public int addMedia(MediaInfo media, ImageLoader imageLoader) {
        QueueHolder playlist = playbackProvider.getPlaylist();
        int index = playlist.add(media);
        // Each item keeps its own loader. A call with null, as from UrlClickListener, stores the
        // player's loader.
        playlist.get(index).setImageLoader(imageLoader != null ? imageLoader : playbackProvider.getImageLoader());
        return index;
    }

    public void playItem(int position) {
        // position is an index into the existing playlist; nothing is appended.
        playbackProvider.setIndex(position);
    }

    /**
     * Four stars or more ask for a rating in the store.
     */
    @Override
    public void onRate(float value) {
        // Three and a half stars ends here; four or five open the second dialog.
        if (value >= 4) {
            new RateOnPlayDialog().show(getSupportFragmentManager(), "RATE_ON_PLAY");
        }
    }
}
