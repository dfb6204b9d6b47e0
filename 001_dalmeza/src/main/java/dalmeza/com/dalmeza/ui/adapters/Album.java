package dalmeza.com.dalmeza.ui.adapters;

/**
 * One video bucket: uri is the bucket id, title its display name, id the first video's _ID, whose
 * thumbnail is the cover.
 */
public class Album {
    String uri;
    String title;
    String id;

    public Album(String bucketId, String name, String firstVideoId) {
        this.uri = bucketId;
        this.title = name;
        this.id = firstVideoId;
    }
}
