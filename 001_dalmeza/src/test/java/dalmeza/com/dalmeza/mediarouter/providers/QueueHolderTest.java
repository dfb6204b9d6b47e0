/*
 * Covers QueueHolder's save and restore through SharedPreferences, and how it keeps its current
 * index. An item keeps its media details, custom data, artwork and item id through a save and
 * restore. Its image loader comes back with the same password, or comes back absent if it had
 * none. restore() signals one change for a whole queue, and leaves the queue as it is when nothing
 * was saved. remove() and clear() adjust the current index: removing an earlier item shifts it
 * down, and clearing leaves no current item.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import dalmeza.com.dalmeza.image.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QueueHolderTest {
    /**
     * The Robolectric application. Its preferences start empty in each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each song carries an artist, artwork from the assets and a VLC host in custom data, so the
     * restore checks can cover every field.
     */
    private static MediaInfo song(String path, String title) throws Exception {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.putString(MediaMetadata.KEY_ARTIST, "Artist");
        metadata.addImage(new WebImage(Uri.parse("device:///android_asset/album_art/clef.jpg")));
        return new MediaInfo.Builder("device://" + path).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("audio/mp3").setMetadata(metadata)
                .setCustomData(new JSONObject().put("VLC_HOST", "127.0.0.1")).build();
    }

    @Test
    public void savedQueueComesBackWithItsItemsLoadersAndIndex() throws Exception {
        QueueHolder queue = new QueueHolder();
        queue.add(song("/music/a.mp3", "A"));
        // Only item 1 gets a loader with a password, so the test can tell the two loaders apart
        // after restore.
        queue.get(queue.add(song("/music/b.mp3", "B"))).setImageLoader(ImageLoader.getInstance(context, "secret"));
        queue.get(0).setImageLoader(ImageLoader.getInstance(context));
        queue.get(1).setItemId("7");
        // The index points at the item with id 7.
        queue.setCurrentIndex(1);
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        queue.save(prefs);

        QueueHolder restored = new QueueHolder();
        // A one-element array lets the anonymous listener count calls.
        final int[] changes = {0};
        restored.addListener(new QueueListener() {
            @Override
            protected void onQueueChanged() {
                changes[0]++;
            }
        });
        restored.restore(context, prefs);
        // Two items come back but only one change is signalled, so restore reports the whole queue
        // at once.
        assertEquals(1, changes[0]);
        assertEquals(2, restored.getCount());
        assertEquals(1, restored.getCurrentIndex());
        MediaItem item = restored.getCurrentItem();
        assertEquals("B", item.getTitle());
        assertEquals("Artist", item.getArtist());
        assertEquals("device:///music/b.mp3", item.getMediaInfo().getContentId());
        assertEquals("audio/mp3", item.getMediaInfo().getContentType());
        assertEquals("127.0.0.1", item.getMediaInfo().getCustomData().getString("VLC_HOST"));
        // The artwork comes back as the same Uri value.
        assertEquals(Uri.parse("device:///android_asset/album_art/clef.jpg"), item.getArtwork());
        assertEquals("7", item.getItemId());
        // indexOf finds an item by its item id.
        assertEquals(1, restored.indexOf("7"));
        assertEquals("secret", item.getImageLoader().getPassword());
        // Item 0 gets a loader back, with no password.
        assertNull(restored.get(0).getImageLoader().getPassword());
    }

    /** The loader is optional: an item without one is saved, and comes back without one. */
    @Test
    public void itemWithoutALoaderIsSavedAndRestored() throws Exception {
        QueueHolder queue = new QueueHolder();
        queue.add(song("/music/a.mp3", "a"));
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The item has no loader when saved.
        queue.save(prefs);
        QueueHolder restored = new QueueHolder();
        restored.restore(context, prefs);
        assertEquals("a", restored.get(0).getTitle());
        // No loader is made for it on restore.
        assertNull(restored.get(0).getImageLoader());
    }

    @Test
    public void restoringWithNothingSavedKeepsTheQueue() throws Exception {
        QueueHolder queue = new QueueHolder();
        queue.add(song("/music/a.mp3", "a"));
        queue.add(song("/music/b.mp3", "b"));
        queue.setCurrentIndex(1);
        // Nothing was saved in these preferences, so restore changes nothing.
        queue.restore(context, context.getSharedPreferences("preferences", Context.MODE_PRIVATE));
        assertEquals(2, queue.size());
        // The current index is still 1.
        assertEquals("b", queue.getCurrentItem().getTitle());
    }

    @Test
    public void removingShiftsTheCurrentIndexAndClearingEmpties() throws Exception {
        QueueHolder queue = new QueueHolder();
        for (String name : new String[] {"a", "b", "c"}) {
            queue.add(song("/music/" + name + ".mp3", name));
        }
        queue.setCurrentIndex(2);
        // Removing index 0 while the current index is 2 shifts it to 1, still on c.
        queue.remove(queue.get(0));
        assertEquals(1, queue.getCurrentIndex());
        assertEquals("c", queue.getCurrentItem().getTitle());
        // Removing the current item when it is last moves the index to 0, which is b.
        queue.remove(queue.get(1));
        assertEquals(0, queue.getCurrentIndex());
        assertEquals("b", queue.getCurrentItem().getTitle());
        queue.clear();
        assertEquals(0, queue.size());
        // With an empty queue, getCurrentItem returns null.
        assertNull(queue.getCurrentItem());
    }
}
