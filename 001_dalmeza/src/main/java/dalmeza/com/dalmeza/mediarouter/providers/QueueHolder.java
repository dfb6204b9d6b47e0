package dalmeza.com.dalmeza.mediarouter.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The play queue: its items, the current index and the listeners told of each change. save and
 * restore keep the items as a JSON array of MediaItem.toJson() beside the index.
 */
public class QueueHolder {
    List<MediaItem> items = new ArrayList<MediaItem>();
    List<QueueListener> listeners = new ArrayList<QueueListener>();
    private int currentIndex = -1;

    public void addListener(QueueListener listener) {
        listeners.add(listener);
    }

    public void removeListener(QueueListener listener) {
        listeners.remove(listener);
    }

    public MediaItem getCurrentItem() {
        return currentIndex >= 0 && currentIndex < items.size() ? items.get(currentIndex) : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * A new index stops the item that was current; onCurrentIndexChanged gets the old and new rows.
     */
    public void setCurrentIndex(int index) {
        int oldIndex = currentIndex;
        currentIndex = index;
        for (QueueListener listener : new ArrayList<QueueListener>(listeners)) {
            if (oldIndex != index) {
                listener.onCurrentIndexChanged(oldIndex, index);
            }
            listener.onItemLoaded(getCurrentItem(), index, oldIndex != index);
        }
    }

    public int getCount() {
        return items.size();
    }

    public int size() {
        return getCount();
    }

    public MediaItem get(int index) {
        return items.get(index);
    }

    /**
     * The index of the item with that item id, or -1.
     */
    public int indexOf(String itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (itemId != null && itemId.equals(items.get(i).getItemId())) {
                return i;
            }
        }
        return -1;
    }

    public int add(MediaInfo info) {
        MediaItem item = new MediaItem(info, new QueueItemDispatcher(this));
        items.add(item);
        int index = items.size() - 1;
        for (QueueListener listener : new ArrayList<QueueListener>(listeners)) {
            listener.onItemInserted(item, index);
        }
        return index;
    }

    public void notifyItemChanged(int index) {
        for (QueueListener listener : new ArrayList<QueueListener>(listeners)) {
            listener.onItemUpdated(items.get(index), index);
        }
    }

    private void notifyQueueChanged() {
        for (QueueListener listener : new ArrayList<QueueListener>(listeners)) {
            listener.onQueueChanged();
        }
    }

    public void clear() {
        items.clear();
        currentIndex = -1;
        notifyQueueChanged();
    }

    /**
     * Rows after the removed one move up, and so does the current index when it lay after it.
     * Removing the current item makes the next one current, a new item for the listeners.
     */
    public void remove(MediaItem item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            boolean wasCurrent = index == currentIndex;
            items.remove(index);
            if (index < currentIndex || currentIndex >= items.size()) {
                currentIndex--;
            }
            for (QueueListener listener : new ArrayList<QueueListener>(listeners)) {
                listener.onItemLoaded(getCurrentItem(), currentIndex, wasCurrent);
            }
        }
    }

    public void save(SharedPreferences prefs) {
        JSONArray array = new JSONArray();
        for (MediaItem item : items) {
            array.put(item.toJson());
        }
        prefs.edit().putString("PLAYLIST", array.toString()).putInt("PLAYLIST_INDEX", currentIndex).apply();
    }

    /**
     * Replaces the queue with the saved one; nothing changes when none was saved or it can't be
     * read.
     */
    public void restore(Context context, SharedPreferences prefs) {
        if (!prefs.contains("PLAYLIST")) {
            return;
        }
        try {
            JSONArray array = new JSONArray(prefs.getString("PLAYLIST", "[]"));
            List<MediaItem> restored = new ArrayList<MediaItem>();
            for (int i = 0; i < array.length(); i++) {
                restored.add(new MediaItem(context, array.getJSONObject(i), new QueueItemDispatcher(this)));
            }
            items = restored;
            currentIndex = Math.min(prefs.getInt("PLAYLIST_INDEX", -1), items.size() - 1);
            notifyQueueChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
