/*
 * Library tests that insert rows into the host's MediaStore before AppHost.start, then open
 * sections through the drawer or selectSection. They drive album lists, search, filter labels,
 * taps and item menus, and check the playlist. That playlist is the QueueHolder owned by the
 * application's playback provider, shared by every section. Lists load asynchronously, so row
 * counts are polled, and row() waits until a position is bound. The playlist section and VLC
 * remote browsing over a real temporary folder are covered as well.
 */
package dalmeza.com.dalmeza.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.cast.MediaInfo;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.image.CastMediaBuilder;
import dalmeza.com.dalmeza.mediarouter.providers.QueueHolder;
import dalmeza.com.dalmeza.ui.AppHost;
import dalmeza.com.dalmeza.ui.HostMediaStore;
import dalmeza.com.dalmeza.ui.MyApplication;
import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.DrawerAdapter;
import dalmeza.com.dalmeza.ui.adapters.ImageViewHolder;
import dalmeza.com.dalmeza.ui.adapters.PlaylistViewHolder;
import dalmeza.com.dalmeza.ui.adapters.RemoteFileViewHolder;
import dalmeza.com.dalmeza.ui.adapters.SongViewHolder;
import dalmeza.com.dalmeza.ui.adapters.VideoViewHolder;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's library sections, reached as a user does, on rows the test puts in the host's
 * MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * A holder exists only after RecyclerView has laid out and bound that position. Off-screen or
     * unloaded positions are null, so the helper waits and then looks the holder up again.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The playlist comes from the application, not the activity, so items added in any section
     * show up here.
     */
    static QueueHolder playlist(MainActivity activity) {
        return ((MyApplication) activity.getApplication()).getPlaybackProvider().getPlaylist();
    }

    /**
     * Callers first wait for getCurrentItem() to be non-null, because this chain dereferences it.
     */
    static String currentContent(MainActivity activity) {
        return playlist(activity).getCurrentItem().getMediaInfo().getContentId();
    }

    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    @Test
    public void imagesAlbumsThenAlbumImagesTapPlaysLongPressEnqueues() throws Exception {
        // Three images in two buckets: bucket 11 holds a and b, and bucket 22 holds c. That gives
        // two album rows, and the test expects the album at row 0 to be the one holding a and b.
        HostMediaStore.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/DCIM/a.jpg",
                "title", "a", "bucket_id", "11", "bucket_display_name", "Holidays", "width", 800, "height", 600);
        HostMediaStore.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/DCIM/b.jpg",
                "title", "b", "bucket_id", "11", "bucket_display_name", "Holidays", "width", 800, "height", 600);
        HostMediaStore.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/Pictures/c.jpg",
                "title", "c", "bucket_id", "22", "bucket_display_name", "Screens", "width", 800, "height", 600);
        MainActivity activity = AppHost.start();

        ImageAlbumListFragment albums = (ImageAlbumListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // Albums load after start, so the test waits for both buckets before tapping row 0.
        AppHost.waitUntil(() -> albums.recyclerView.getAdapter().getItemCount() == 2);
        row(albums.recyclerView, 0).itemView.performClick();

        // Tapping an album replaces the content frame with ImagesFragment, which happens some time
        // after the click.
        AppHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ImagesFragment);
        ImagesFragment images = (ImagesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("Images", images.getTag());
        AppHost.waitUntil(() -> images.itemList.getAdapter().getItemCount() == 2);

        ImageViewHolder first = (ImageViewHolder) row(images.itemList, 0);
        first.itemView.findViewById(R.id.img).performClick();
        AppHost.waitUntil(() -> playlist(activity).getCurrentItem() != null);
        assertEquals("device:///sdcard/DCIM/a.jpg", currentContent(activity));

        ImageViewHolder second = (ImageViewHolder) row(images.itemList, 1);
        // The long press must report it was handled. The menu choice is then delivered straight to
        // onMenuItemClick with a fake item carrying enqueue_item.
        assertTrue(second.itemView.findViewById(R.id.img).performLongClick());
        second.onMenuItemClick(new RoboMenuItem(R.id.enqueue_item));
        // Enqueueing appends without moving playback: the size becomes 2, b sits at index 1, and
        // the current index stays 0.
        assertEquals(2, playlist(activity).size());
        assertEquals("device:///sdcard/DCIM/b.jpg", playlist(activity).get(1).getMediaInfo().getContentId());
        assertEquals(0, playlist(activity).getCurrentIndex());
    }

    @Test
    public void videosAlbumsThenAlbumVideosTitleSearchPlayAndEnqueue() throws Exception {
        // Bucket 33 holds beach and city, and bucket 44 holds x, so there are two albums and the
        // first is expected to hold two videos.
        HostMediaStore.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/Movies/beach.mp4",
                "title", "beach", "bucket_id", "33", "bucket_display_name", "Trips");
        HostMediaStore.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/Movies/city.mp4",
                "title", "city", "bucket_id", "33", "bucket_display_name", "Trips");
        HostMediaStore.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/Other/x.mp4",
                "title", "x", "bucket_id", "44", "bucket_display_name", "Other");
        MainActivity activity = AppHost.start();
        // Index 1 is "Video albums" in the drawer order checked in MainActivityTest.
        activity.selectSection(1);
        AppHost.waitUntil(() -> content(activity) instanceof VideoAlbumsFragment);
        VideoAlbumsFragment albums = (VideoAlbumsFragment) content(activity);
        assertEquals("Video albums", albums.getTag());
        AppHost.waitUntil(() -> albums.recyclerView.getAdapter().getItemCount() == 2);
        row(albums.recyclerView, 0).itemView.performClick();

        AppHost.waitUntil(() -> content(activity) instanceof VideosFragment);
        VideosFragment videos = (VideosFragment) content(activity);
        AppHost.waitUntil(() -> videos.recyclerView.getAdapter().getItemCount() == 2);
        // The search box is put in the action bar by the shown section, so the test polls for it
        // before using it.
        AppHost.waitUntil(() -> searchView(activity.getWindow().getDecorView()) != null);
        // Submitting "cit" narrows the two videos to city alone, and the query also shows in the
        // fragment's filterView.
        searchView(activity.getWindow().getDecorView()).setQuery("cit", true);
        AppHost.waitUntil(() -> videos.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("cit", videos.filterView.getText().toString());

        VideoViewHolder city = (VideoViewHolder) row(videos.recyclerView, 0);
        assertEquals("city", city.getTitle());
        city.itemView.performClick();
        AppHost.waitUntil(() -> playlist(activity).getCurrentItem() != null);
        assertEquals("device:///sdcard/Movies/city.mp4", currentContent(activity));

        // Clicking the filter label clears the search, bringing back both videos. The test expects
        // beach at row 0 and long-presses it to enqueue.
        videos.filterView.performClick();
        AppHost.waitUntil(() -> videos.recyclerView.getAdapter().getItemCount() == 2);
        VideoViewHolder beach = (VideoViewHolder) row(videos.recyclerView, 0);
        assertTrue(beach.itemView.performLongClick());
        beach.onMenuItemClick(new RoboMenuItem(R.id.enqueue_item));
        assertEquals(2, playlist(activity).size());
        assertEquals("device:///sdcard/Movies/beach.mp4", playlist(activity).get(1).getMediaInfo().getContentId());
    }

    /**
     * Inserts one music row whose path comes from the title: song("three", ...) gives
     * /sdcard/Music/three.mp3. is_music 1 and is_podcast 0 are set on every row.
     */
    static void song(String title, String artist, int artistId, String album, int albumId) {
        HostMediaStore.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/Music/" + title + ".mp3",
                "title", title, "artist", artist, "artist_id", artistId, "album", album, "album_id", albumId,
                "duration", 215000, "is_music", 1, "is_podcast", 0);
    }

    @Test
    public void musicTabsFiltersSearchPlayEnqueueAndEnqueueAll() throws Exception {
        // Ann (artist 1) has two songs on First (album 10), and Bob (artist 2) has one song on
        // Second (album 20). So the artists tab shows two rows.
        song("one", "Ann", 1, "First", 10);
        song("two", "Ann", 1, "First", 10);
        song("three", "Bob", 2, "Second", 20);
        MainActivity activity = AppHost.start();
        // Index 2 is the Music section; it adds three action bar tabs.
        activity.selectSection(2);
        AppHost.waitUntil(() -> content(activity) instanceof MusicFragment);
        MusicFragment music = (MusicFragment) content(activity);
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("Artists Albums Songs", bar.getTabAt(0).getText() + " " + bar.getTabAt(1).getText() + " " + bar.getTabAt(2).getText());
        AppHost.waitUntil(() -> music.artistsFragment != null && music.artistsFragment.recyclerView.getAdapter().getItemCount() == 2);

        // Tapping the artist view in row 0 (expected to be Ann) filters the albums to that artist
        // and moves the pager to the albums tab synchronously.
        row(music.artistsFragment.recyclerView, 0).itemView.findViewById(R.id.artist).performClick();
        assertEquals(music.ALBUMS_TAB, music.pager.getCurrentItem());
        AudioAlbumsFragment albums = music.albumsFragment;
        AppHost.waitUntil(() -> albums.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("Ann", albums.artistFilterView.getText().toString());
        // Tapping the album moves the pager to the songs tab, filtered to album First, which has
        // two songs.
        row(albums.recyclerView, 0).itemView.performClick();

        assertEquals(music.SONGS_TAB, music.pager.getCurrentItem());
        AppHost.waitUntil(() -> music.songsFragment != null);
        SongListFragment songs = music.songsFragment;
        AppHost.waitUntil(() -> songs.recyclerView.getAdapter().getItemCount() == 2
                && songs.enqueueAllContainer.getVisibility() == View.VISIBLE);
        assertEquals("First", songs.albumLabel.getText().toString());
        // Enqueue all appends both filtered songs right away, so the size is 2 without waiting,
        // and a toast reports the count.
        songs.enqueueAllButton.performClick();
        assertEquals(2, playlist(activity).size());
        assertEquals("2 items enqueued", ShadowToast.getTextOfLatestToast());

        // Clicking the album label removes the album filter and hides the label. Two songs remain
        // because Ann's artist filter still holds. Clearing the artist too brings back all three
        // songs and hides enqueue all.
        songs.albumLabel.performClick();
        AppHost.waitUntil(() -> songs.albumLabel.getVisibility() == View.GONE);
        assertEquals(2, songs.recyclerView.getAdapter().getItemCount());
        songs.artistLabel.performClick();
        AppHost.waitUntil(() -> songs.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, songs.enqueueAllContainer.getVisibility());

        AppHost.waitUntil(() -> searchView(activity.getWindow().getDecorView()) != null);
        // The search query is applied as a title filter and shown in titleLabel.
        searchView(activity.getWindow().getDecorView()).setQuery("thr", true);
        AppHost.waitUntil(() -> songs.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("thr", songs.titleLabel.getText().toString());
        SongViewHolder three = (SongViewHolder) row(songs.recyclerView, 0);
        three.itemView.performClick();
        AppHost.waitUntil(() -> playlist(activity).getCurrentItem() != null);
        assertEquals("device:///sdcard/Music/three.mp3", currentContent(activity));
        // Tapping a song appends it and makes it current: the playlist held the two enqueued
        // songs, so "three" lands at index 2. The overflow enqueue then adds a fourth item.
        assertEquals(2, playlist(activity).getCurrentIndex());
        three.itemView.findViewById(R.id.more_actions).performClick();
        three.onMenuItemClick(new RoboMenuItem(R.id.enqueue_item));
        assertEquals(4, playlist(activity).size());

        // Clicking the title label drops the search, bringing back all three songs.
        songs.titleLabel.performClick();
        AppHost.waitUntil(() -> songs.recyclerView.getAdapter().getItemCount() == 3);

        // Leaving Music must also remove its tabs and restore standard navigation, checked on the
        // same action bar object.
        activity.onBackPressed();
        AppHost.waitUntil(() -> !(content(activity) instanceof MusicFragment));
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
        assertEquals(0, bar.getTabCount());
    }

    static MediaInfo media(String name) {
        Uri uri = Uri.parse("device:///sdcard/DCIM/" + name);
        return CastMediaBuilder.build(uri, name, uri);
    }

    /**
     * Returns -1 while the row is not bound, so a wait keeps polling. Otherwise it returns the
     * ColorDrawable color, which the tests expect to be 0 for rows that are not highlighted.
     */
    static int background(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? -1 : ((ColorDrawable) row.itemView.getBackground()).getColor();
    }

    @Test
    public void playlistShowsCurrentRowTapPlaysLongPressRemovesClearSaveRestore() throws Exception {
        MainActivity activity = AppHost.start();
        // Builds the playlist a, b, c with a current, so row 0 should start highlighted.
        activity.playMedia(media("a.jpg"), null);
        activity.addMedia(media("b.jpg"), null);
        activity.addMedia(media("c.jpg"), null);
        // The Playlist position comes from the drawer adapter, not from a fixed index.
        activity.selectSection(((DrawerAdapter) ((ListView) activity.findViewById(R.id.drawer_list)).getAdapter()).getPlaylistPosition());
        AppHost.waitUntil(() -> content(activity) instanceof PlaylistFragment);
        PlaylistFragment fragment = (PlaylistFragment) content(activity);
        assertEquals("Playlist", fragment.getTag());
        AppHost.waitUntil(() -> fragment.itemList.getAdapter().getItemCount() == 3);
        int highlight = activity.getResources().getColor(R.color.playlist_current_item_background);
        // Binds up to row 2 first, so that both rows read below have holders rather than -1.
        row(fragment.itemList, 2);
        assertEquals(highlight, background(fragment.itemList, 0));
        assertEquals(0, background(fragment.itemList, 2));

        // Tapping row 2 makes c current at once. The highlight moves when the list rebinds, so
        // that part is polled.
        row(fragment.itemList, 2).itemView.performClick();
        assertEquals(2, playlist(activity).getCurrentIndex());
        AppHost.waitUntil(() -> background(fragment.itemList, 2) == highlight);

        RecyclerView.ViewHolder second = row(fragment.itemList, 1);
        // Removing row 1 (b) leaves a and c, size 2.
        assertTrue(second.itemView.performLongClick());
        ((PlaylistViewHolder) second).onMenuItemClick(new RoboMenuItem(R.id.remove_item));
        assertEquals(2, playlist(activity).size());
        AppHost.waitUntil(() -> fragment.itemList.getAdapter().getItemCount() == 2);

        // The order matters: saving before clearing is what lets restore bring back a then c.
        shadowOf(activity).clickMenuItem(R.id.save_playlist);
        shadowOf(activity).clickMenuItem(R.id.clear_playlist_menu_item);
        assertEquals(0, playlist(activity).size());
        AppHost.waitUntil(() -> fragment.itemList.getAdapter().getItemCount() == 0);
        shadowOf(activity).clickMenuItem(R.id.restore_playlist);
        assertEquals(2, playlist(activity).size());
        assertEquals("device:///sdcard/DCIM/a.jpg", playlist(activity).get(0).getMediaInfo().getContentId());
        assertEquals("device:///sdcard/DCIM/c.jpg", playlist(activity).get(1).getMediaInfo().getContentId());
        AppHost.waitUntil(() -> fragment.itemList.getAdapter().getItemCount() == 2);

        // Once another section replaces the list, its adapter no longer follows the playlist.
        int[] inserted = {0};
        // Counts insert notifications on the playlist adapter, to check that it stops following
        // the playlist.
        fragment.itemList.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0]++;
            }
        });
        // After switching to Music, adding d must not reach the replaced adapter; the count stays
        // 0.
        activity.selectSection(2);
        AppHost.waitUntil(() -> content(activity) instanceof MusicFragment);
        activity.addMedia(media("d.jpg"), null);
        assertEquals(0, inserted[0]);
    }

    /** A folder of the test's own for VLC (which runs as another user): clips/movie.wav with movie.srt. */
    static File vlcFolder() throws Exception {
        // Makes a temporary root with a clips folder, writes the wav through TestSupport and the
        // srt file directly. setReadable and setExecutable with ownerOnly false open them to every
        // user. Directories need execute to be entered.
        File root = Files.createTempDirectory("dalmeza-vlc").toFile();
        File clips = new File(root, "clips");
        clips.mkdir();
        TestSupport.wav(root.getName() + "/clips/movie.wav", 30);
        Files.write(new File(clips, "movie.srt").toPath(), "1\n00:00:01,000 --> 00:00:05,000\nHello\n".getBytes());
        for (File file : new File[] {root, clips, new File(clips, "movie.srt")}) {
            file.setReadable(true, false);
            file.setExecutable(true, false);
        }
        return root;
    }

    /**
     * Scans rows in adapter order, waiting for each one to bind, and fails the test with an
     * AssertionError when no file has that name.
     */
    static RemoteFileViewHolder file(RecyclerView list, String name) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RemoteFileViewHolder row = (RemoteFileViewHolder) row(list, i);
            if (row.getFile().getName().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void vlcRemoteFilesOpenFolderRememberPathPlayEnqueueAndPlayWithSubtitles() throws Exception {
        File root = vlcFolder();
        TestSupport.clearVlc();
        MainActivity activity = AppHost.start();
        MyApplication app = (MyApplication) activity.getApplication();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        AppHost.waitUntil(() -> drawer.getAdapter().getCount() == 6);
        MediaRouter.RouteInfo vlc = TestSupport.route(app, "VLC_READY/");
        String key = "127.0.0.1:8080/" + vlc.getExtras().getInt("VLC_API_VERSION");
        MyApplication.setRemotePath(app, key, "file://" + root.getPath());

        // Position 3 is the VLC section in the drawer order.
        drawer.performItemClick(drawer, 3, 3);
        AppHost.waitUntil(() -> content(activity) instanceof RemoteFilesFragment);
        RemoteFilesFragment fragment = (RemoteFilesFragment) content(activity);
        assertEquals("VLC in 127.0.0.1:8080", fragment.getTag());
        AppHost.waitUntil(() -> fragment.itemList.getAdapter().getItemCount() > 0);
        file(fragment.itemList, "clips").itemView.performClick();
        // Opening clips is checked through the adapter's loaded path. That same path must then be
        // stored under the key, so a later visit opens it again.
        AppHost.waitUntil(() -> fragment.adapter.getLoadedPath() != null && fragment.adapter.getLoadedPath().endsWith("/clips")
                && fragment.itemList.getAdapter().getItemCount() > 0);
        assertEquals(fragment.adapter.getLoadedPath(), MyApplication.getRemotePath(app, key, null));

        // Selecting the VLC route makes the following taps play through VLC; the test waits until
        // the provider reports it.
        MediaRouter.getInstance(app).selectRoute(vlc);
        AppHost.waitUntil(() -> app.getPlaybackProvider().isVlcRoute());
        file(fragment.itemList, "movie.wav").itemView.performClick();
        AppHost.waitUntil(() -> playlist(activity).getCurrentItem().getItemId() != null && app.getPlaybackProvider().isPlaying());
        // Remote files play under a vlc scheme with the absolute path: the root path plus
        // /clips/movie.wav.
        assertEquals("vlc://" + root.getPath() + "/clips/movie.wav", currentContent(activity));

        RemoteFileViewHolder movie = file(fragment.itemList, "movie.wav");
        movie.itemView.findViewById(R.id.more_actions).performClick();
        // The overflow enqueue appends the same file as a second item.
        movie.onMenuItemClick(new RoboMenuItem(R.id.enqueue_item));
        assertEquals(2, playlist(activity).size());

        movie.itemView.findViewById(R.id.more_actions).performClick();
        // Play with subtitles appends a third item at index 2 and makes it current. The
        // SUBTITLE_TRACK_URI in its custom data points at the movie.srt next to it.
        movie.onMenuItemClick(new RoboMenuItem(R.id.play_with_subtitles));
        assertEquals(2, playlist(activity).getCurrentIndex());
        assertTrue(playlist(activity).getCurrentItem().getMediaInfo().getCustomData().getString("SUBTITLE_TRACK_URI").endsWith("movie.srt"));
        AppHost.waitUntil(() -> playlist(activity).getCurrentItem().getItemId() != null && app.getPlaybackProvider().isPlaying());
        // Stops playback and waits until it has stopped, so the test ends with VLC idle.
        app.getPlaybackProvider().stopPlayback();
        AppHost.waitUntil(() -> !app.getPlaybackProvider().isPlaying());
    }

    /** The search box that the shown section puts in the action bar. */
    static SearchView searchView(View view) {
        // Same depth-first order as the tip search. The loop condition checks ViewGroup, so a leaf
        // that is not a SearchView returns null.
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The fragment now in the content frame, meaning the section on screen.
     */
    static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
