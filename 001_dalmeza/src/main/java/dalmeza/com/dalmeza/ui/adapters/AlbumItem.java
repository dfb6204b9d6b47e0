/*
 * Holds an album's key, name and thumbnail uri, set once and read directly by AlbumAdapter.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.net.Uri;

public class AlbumItem {
    String key;
    String name;

    public AlbumItem(String key, String name, Uri uri) {
        this.key = key;
        this.name = name;
        this.uri = uri;
    }

    Uri uri;

}
