/*
 * Moves the playlist on to the next item once a load result arrives. When run, it reads its state
 * through the chain resultCallback → loadListener → provider → manager. It advances the index by
 * one only under four conditions: the provider still has remote media, the loaded item is the
 * current item, and a later item exists.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

class AdvanceItemTask implements Runnable {

    final LoadResultCallback resultCallback;

    AdvanceItemTask(LoadResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        // The item check compares references, not equality. The bound is size() - 1, so with 3
        // items, index 2 fails 2 < 2 and stays put, while index 1 moves to 2.
        if (resultCallback.loadListener.provider.remoteMedia != null &&
                resultCallback.loadListener.provider.manager.getPlaylist().getCurrentItem() != null &&
                resultCallback.loadListener.item == resultCallback.loadListener.provider.manager.getPlaylist().getCurrentItem() &&
                resultCallback.loadListener.provider.manager.getPlaylist().getCurrentIndex() <
                        resultCallback.loadListener.provider.manager.getPlaylist().size() - 1) {
            resultCallback.loadListener.provider.manager.setIndex(
                    resultCallback.loadListener.provider.manager.getPlaylist().getCurrentIndex() + 1);
        }
    }
}
