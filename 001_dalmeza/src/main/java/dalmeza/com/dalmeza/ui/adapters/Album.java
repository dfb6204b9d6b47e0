/*
 * Built by VideoAlbumsFragment from the first row of each bucket and read field by field in
 * VideoAlbumAdapter.bindAlbum.
 */
package dalmeza.com.dalmeza.ui.adapters;

/**
 * One video bucket: its bucket id, its display name as title, and the first video's _ID, whose
 * thumbnail is the cover.
 */
public class Album {
    String bucketId;
    String title;
    String firstVideoId;

    public Album(String bucketId, String name, String firstVideoId) {
        this.bucketId = bucketId;
        this.title = name;
        this.firstVideoId = firstVideoId;
    }
}
