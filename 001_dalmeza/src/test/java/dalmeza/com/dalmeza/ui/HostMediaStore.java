/*
 * Answers content queries for the media authority from an in-memory SQLite database. All rows live
 * in one files table, with a media_type of 1, 2 or 3 for images, audio and video. The images,
 * audio and video views filter that table, and the albums and artists views group the audio rows.
 * A query sets a notification uri and an insert notifies that uri, so cursors a screen holds see
 * rows added later. Delete and update change nothing and return 0.
 */
package dalmeza.com.dalmeza.ui;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The test host's MediaStore ("media" authority): rows that tests insert under the images, video
 * and audio uris, and the albums and artists views of the audio rows, as MediaStore offers them.
 */
public class HostMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * Remembers which test application the provider was set up for, so each new application gets a
     * fresh provider and an empty database.
     */
    private static Application installedFor;

    /** Registers a fresh store for the "media" authority, once per test application. */
    public static void install() {
        if (installedFor != RuntimeEnvironment.getApplication()) {
            installedFor = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(HostMediaStore.class, "media");
        }
    }

    /** Inserts one row given as column, value pairs. */
    public static void insert(Uri uri, Object... columnsAndValues) {
        install();
        ContentValues values = new ContentValues();
        // Arguments alternate between a column name and a value; every value is stored as its
        // String.valueOf text. An odd count leaves the last name with no value and fails on the
        // array index.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    @Override
    public boolean onCreate() {
        // A null path makes SQLite open an in-memory database, so the data ends with the provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type INTEGER, _data TEXT,"
                + " title TEXT, bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER,"
                + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER,"
                + " is_music INTEGER, is_podcast INTEGER)");
        db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type=1");
        db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type=2");
        db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type=3");
        // One albums row per album_id, with the album, artist and artist_id of one row of that
        // group, and album_art always NULL. The artists view counts distinct album ids for each
        // artist_id.
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, artist_id, NULL AS album_art"
                + " FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                + " COUNT(DISTINCT album_id) AS number_of_albums FROM audio GROUP BY artist_id");
        return true;
    }

    /**
     * Chooses the view from how the uri's path ends; any path that matches none of the four,
     * artists or anything else, goes to artists.
     */
    private static String table(Uri uri) {
        String path = uri.getPath();
        return path.endsWith("/images/media") ? "images" : path.endsWith("/audio/media") ? "audio"
                : path.endsWith("/video/media") ? "video" : path.endsWith("/audio/albums") ? "albums" : "artists";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        Cursor cursor = db.query(table(uri), projection, selection, args, null, null, sort);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // The media_type is derived from the uri: 1 for images, 2 for audio, and 3 for any other,
        // so the row then shows in the matching view.
        row.put("media_type", table(uri).equals("images") ? 1 : table(uri).equals("audio") ? 2 : 3);
        long id = db.insert("files", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row's id is appended to the uri it came in on, as in "…/audio/media/7" for row
        // 7.
        return Uri.withAppendedPath(uri, "" + id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
