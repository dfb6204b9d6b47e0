/*
 * Lists the device's music and podcast tracks and turns them into Cast MediaInfo objects for the
 * hosting MainActivity to play or queue. An artist id, an album id and a text filter all feed the
 * loader 1 query. Each setter updates its field, restarts the loader when attached, and refreshes
 * the clickable filter labels; tapping a label clears that filter. Loaded cursors go into
 * SongAdapter. Single rows become MediaInfo through buildMediaInfoFromHolder, reached via
 * SongItemListener, while enqueueAll walks the whole cursor through buildMediaInfo(Cursor). Both
 * paths look up album art in the MediaStore albums table and fall back to
 * MediaUtils.getMusicArtUri.
 */
package dalmeza.com.dalmeza.ui.library;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.adapters.SongAdapter;
import dalmeza.com.dalmeza.ui.adapters.SongViewHolder;
import dalmeza.com.dalmeza.ui.views.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    MyRecyclerView recyclerView;
    /**
     * Row holding the enqueue-all button. updateFilterLabels shows it only when a filter is active
     * and the list is small.
     */
    View enqueueAllContainer;
    ImageView enqueueAllButton;
    TextView artistLabel;
    TextView albumLabel;
    TextView titleLabel;

    private SongAdapter songAdapter;

    /**
     * A negative value means no album filter. A value of zero or more adds an ALBUM_ID condition
     * to the query.
     */
    private long albumId = -1;
    /**
     * A negative value means no artist filter. A value of zero or more adds an ARTIST_ID condition
     * to the query.
     */
    private long artistId = -1;
    /**
     * Text matched against title, album and artist; null means no text filter.
     */
    private String titleFilter = null;

    private ItemListener adapterListener = new SongItemListener(this);

    /**
     * Text for the album label. It is cleared when setArtistFilter switches to a different named
     * artist.
     */
    private String albumName;
    /**
     * Package-visible so ClearAlbumFilterListener can pass the current artist along when it clears
     * the album.
     */
    String artistName;

    private MediaInfo buildMediaInfo(Cursor cursor) {
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        String url = "device://" + cursor.getString(
                cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        // The album id is used only to look up cover art.
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
        Uri imgUri = null;
        Uri artUri;

        // Each call runs its own synchronous query for the album's ALBUM_ART path. Because the id
        // is a long, the selection becomes text such as "_id=42".
        Cursor albumCursor = getActivity().getContentResolver().query(android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                android.provider.MediaStore.Audio.Albums._ID,
                android.provider.MediaStore.Audio.AlbumColumns.ALBUM_ART
        }, android.provider.MediaStore.Audio.Albums._ID + "=" + id, null, null);
        // If no album row matches, moveToFirst returns false and imgUri stays null, as it does
        // when the row's art column is null.
        if (albumCursor != null && albumCursor.moveToFirst()) {
            // cursor not empty
            String albumArt = albumCursor.getString(albumCursor.getColumnIndex(android.provider.MediaStore.Audio.AlbumColumns.ALBUM_ART));
            if (albumArt != null) {
                imgUri = Uri.parse("device://" + albumArt);
            }
        }
        // This method owns the cursor, so it closes it whether or not a row was found.
        if (albumCursor != null) {
            albumCursor.close();
        }
        // Without stored art, the fallback URI comes from MediaUtils.getMusicArtUri, keyed by the
        // album name.
        artUri = imgUri != null ? imgUri : Uri.parse(MediaUtils.getMusicArtUri(album));
        return buildMediaInfo(Uri.parse(url), title, album, artist, artUri);
    }

    /**
     * Packs the track details into music-track MediaMetadata and a buffered-stream MediaInfo whose
     * content id is the URI string. The content type is fixed to audio/mp3 for every track. A null
     * artUrl leaves the metadata without an image.
     */
    private static MediaInfo buildMediaInfo(
            Uri uri, String title, String album, String artist, Uri artUrl) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.putString(MediaMetadata.KEY_ALBUM_TITLE, album);
        metadata.putString(MediaMetadata.KEY_ARTIST, artist);
        if (artUrl != null) {
            metadata.addImage(new WebImage(artUrl));
        }
        return new MediaInfo.Builder(uri.toString()).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType("audio/mp3").setMetadata(metadata).build();
    }

    MediaInfo buildMediaInfoFromHolder(RecyclerView.ViewHolder holder) {
        SongViewHolder songHolder = (SongViewHolder) holder;
        String title = songHolder.titleView.getText().toString();
        String album = songHolder.getAlbum();
        String artist = songHolder.getArtist();
        String path = songHolder.getPath();
        long id = songHolder.getAlbumId();

        Uri imgUri = null;
        Uri artUri;

        // Same album-art lookup and fallback as in buildMediaInfo(Cursor), keyed by the holder's
        // album id.
        Cursor albumCursor = getActivity().getContentResolver().query(android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                android.provider.MediaStore.Audio.Albums._ID,
                android.provider.MediaStore.Audio.AlbumColumns.ALBUM_ART
        }, android.provider.MediaStore.Audio.Albums._ID + "=" + id, null, null);
        if (albumCursor != null && albumCursor.moveToFirst()) {
            String albumArt = albumCursor.getString(albumCursor.getColumnIndex(android.provider.MediaStore.Audio.AlbumColumns.ALBUM_ART));
            if (albumArt != null) {
                imgUri = Uri.parse("device://" + albumArt);
            }
        }
        if (albumCursor != null) {
            albumCursor.close();
        }

        artUri = imgUri != null ? imgUri : Uri.parse(MediaUtils.getMusicArtUri(album));
        return buildMediaInfo(Uri.parse(path), title, album, artist, artUri);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The base condition keeps only rows flagged as podcast or music, with both arguments set
        // to "1". Further conditions are ANDed in a fixed order (album, artist, text), and their
        // arguments are appended in that same order so each ? binds to its own value.
        String selection = "(is_podcast=? OR is_music=?)";
        List<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add("1");
        selectionArgs.add("1");

        // Example: albumId 7 and artistId 3 with no text give the base condition followed by " AND
        // album_id=? AND artist_id=?", with the arguments 1, 1, 7, 3.
        if (albumId >= 0) {
            selection += " AND " + MediaStore.Audio.Media.ALBUM_ID + "=?";
            selectionArgs.add("" + albumId);
        }
        if (artistId >= 0) {
            selection += " AND " + MediaStore.Audio.Media.ARTIST_ID + "=?";
            selectionArgs.add("" + artistId);
        }
        // One text value fills three placeholders, so a row matches if its title, album or artist
        // contains it. For example, "love" is bound as "%love%" three times.
        if (titleFilter != null) {
            selection += " AND (" + MediaStore.Audio.Media.TITLE + " LIKE ? OR " + MediaStore.Audio.Media.ALBUM + " LIKE ? OR " + MediaStore.Audio.Media.ARTIST + " LIKE ?) ";
            selectionArgs.add("%" + titleFilter + "%");
            selectionArgs.add("%" + titleFilter + "%");
            selectionArgs.add("%" + titleFilter + "%");
        }

        // Results are sorted by title.
        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE
        }, selection, selectionArgs.toArray(new String[selectionArgs.size()]), MediaStore.Audio.Media.TITLE);
    }

    /**
     * Each label shows its filter's text when that filter is active and is hidden otherwise.
     * Labels are null before onCreateView, hence the checks.
     */
    public void updateFilterLabels() {
        if (artistLabel != null) {
            artistLabel.setText(artistId >= 0 ? artistName : "");
            artistLabel.setVisibility(artistId >= 0 ? View.VISIBLE : View.GONE);
        }
        if (albumLabel != null) {
            albumLabel.setText(albumId >= 0 ? albumName : "");
            albumLabel.setVisibility((albumId >= 0) ? View.VISIBLE : View.GONE);
        }
        if (titleLabel != null) {
            titleLabel.setText(titleFilter != null ? titleFilter : "");
            titleLabel.setVisibility(titleFilter != null ? View.VISIBLE : View.GONE);
        }
        // Enqueue-all appears only when at least one filter label is visible and the adapter holds
        // at most 200 items. For example, 150 songs by one artist show it, while 250 songs, or any
        // unfiltered list, hide it. Because it depends on the item count, it is recomputed after
        // each load.
        boolean enqueueAllVisible = songAdapter != null && songAdapter.getItemCount() <= 200 && (
                (artistLabel != null && artistLabel.getVisibility() == View.VISIBLE)
                        || (albumLabel != null && albumLabel.getVisibility() == View.VISIBLE)
                        || (titleLabel != null && titleLabel.getVisibility() == View.VISIBLE));
        if (enqueueAllContainer != null) {
            enqueueAllContainer.setVisibility(enqueueAllVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing if the id is unchanged. A non-null name that differs from the current
     * artistName also drops the album filter. Passing -1 and null, as ClearArtistFilterListener
     * does, clears the artist filter but keeps the album filter, because the name is null.
     */
    public void setArtistFilter(long artistId, String artistName) {
        if (this.artistId != artistId) {
            this.artistId = artistId;
            if (artistName != null && !artistName.equals(this.artistName)) {
                this.albumId = -1;
                this.albumName = null;
            }
            this.artistName = artistName;
            if (getActivity() != null) {
                getLoaderManager().restartLoader(1, null, this);
                recyclerView.showLoading();
            }
            updateFilterLabels();
        }
    }

    /**
     * Does nothing if the id is unchanged. The artist filter survives only when the given artist
     * name equals the current one; a null or different name sets artistId to -1. Either way
     * artistName is overwritten. ClearAlbumFilterListener passes the current name, so clearing the
     * album keeps the artist filter.
     */
    public void setAlbumFilter(long albumId, String albumName, String artistName) {
        if (this.albumId != albumId) {
            this.albumId = albumId;
            this.albumName = albumName;
            if (artistName == null || !artistName.equals(this.artistName)) {
                this.artistId = -1;
            }
            this.artistName = artistName;
            if (getActivity() != null) {
                getLoaderManager().restartLoader(1, null, this);
                recyclerView.showLoading();
            }
            updateFilterLabels();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The cursor is dropped here so the adapter stops reading from it once the loader releases
        // it.
        songAdapter.swapCursor(null);
    }

    public void handleLoadFinished(Loader loader, Cursor data) {
        switch (loader.getId()) {
            // Labels are refreshed after the swap because enqueue-all visibility depends on the
            // new item count.
            case 1:
                songAdapter.swapCursor(data);
                updateFilterLabels();
                break;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadFinished(loader, (Cursor) data);
    }

    /**
     * Unlike the artist and album setters, this one restarts the loader even when the value is
     * unchanged.
     */
    public void setTitleFilter(String titleFilter) {
        this.titleFilter = titleFilter;
        if (getActivity() != null) {
            getLoaderManager().restartLoader(1, null, this);
            recyclerView.showLoading();
        }
        updateFilterLabels();
    }

    /**
     * Walks every row of the adapter's current cursor, starting from the first, and sends each
     * song to MainActivity.addMedia. Each row costs one album-art query. With an empty cursor,
     * moveToFirst leaves it after the last row, so the loop is skipped and the count is 0.
     */
    public void enqueueAll() {
        MainActivity activity = (MainActivity) getActivity();
        Cursor cursor = songAdapter.getCursor();
        cursor.moveToFirst();
        int count = 0;
        while (!cursor.isAfterLast()) {
            activity.addMedia(buildMediaInfo(cursor), null);
            ++count;
            cursor.moveToNext();
        }
        // getQuantityString receives count twice: once to choose the plural form and once as the
        // format argument.
        Toast.makeText(activity, activity.getResources().getQuantityString(R.plurals.numberOfItemsEnqueued, count, count), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateLoader reads the filter fields, so filters set before the fragment was attached
        // are applied here. initLoader reuses an existing loader with id 1 if there is one.
        getLoaderManager().initLoader(1, null, this);
        recyclerView.showLoading();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created and the widgets
        // stay unset.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        recyclerView = (MyRecyclerView) view.findViewById(R.id.itemlist);

        enqueueAllContainer = view.findViewById(R.id.enqueue_all_container);
        enqueueAllButton = (ImageView) view.findViewById(R.id.enqueue_all);
        enqueueAllButton.setOnClickListener(new EnqueueAllClickListener(this));

        artistLabel = (TextView) view.findViewById(R.id.filter_artist);
        // Tapping a filter label clears that filter: the artist and album labels do it through
        // MainActivity, the text label directly.
        artistLabel.setOnClickListener(new ClearArtistFilterListener(this));
        albumLabel = (TextView) view.findViewById(R.id.filter_album);
        albumLabel.setOnClickListener(new ClearAlbumFilterListener(this));
        titleLabel = (TextView) view.findViewById(R.id.filter_text);
        titleLabel.setOnClickListener(new ClearTitleFilterListener(this));
        ((TextView) view.findViewById(R.id.emptyView)).setText(view.getContext().getString(R.string.no_songs_found));

        // The adapter starts with a null cursor; handleLoadFinished swaps in the loaded one.
        songAdapter = new SongAdapter(this.getActivity(), null);

        recyclerView.setAdapter(songAdapter);
        songAdapter.setListener(adapterListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // Applies any filter state that was set before the view existed.
        updateFilterLabels();
        recyclerView.setEmptyView(view.findViewById(R.id.emptyView));
        recyclerView.setLoadingView(view.findViewById(R.id.loadingView));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the adapter to dismiss its item menu when the fragment pauses.
        songAdapter.dismissMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
