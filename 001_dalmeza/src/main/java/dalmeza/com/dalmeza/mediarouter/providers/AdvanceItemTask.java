package dalmeza.com.dalmeza.mediarouter.providers;

/**
 * Moves the playlist one step forward after an image's display delay.
 */
class AdvanceItemTask implements Runnable {

    final ConnectResultCallback resultCallback;

    AdvanceItemTask(ConnectResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        // Advances only if still connected, the current item is still the one that scheduled this,
        // and it is not the last; with 5 items, index 4 stays put.
        if (resultCallback.connectTask.provider.remoteMedia != null &&
                resultCallback.connectTask.provider.provider.getPlaylist().getCurrentItem() != null &&
                resultCallback.connectTask.item == resultCallback.connectTask.provider.provider.getPlaylist().getCurrentItem() &&
                resultCallback.connectTask.provider.provider.getPlaylist().getCurrentIndex() <
                        resultCallback.connectTask.provider.provider.getPlaylist().size() - 1) {
            resultCallback.connectTask.provider.provider.setIndex(
                    resultCallback.connectTask.provider.provider.getPlaylist().getCurrentIndex() + 1);
        }
    }
}
