/*
 * Runs on the controller's Handler thread and calls whichever listener is set at run time.
 */
package dalmeza.com.dalmeza.playback;

class NotifyListenerTask implements Runnable {
    final PlaybackController owner;

    NotifyListenerTask(PlaybackController owner) {
       this.owner = owner;
    }

    public void run() {
        owner.listener.onStateChanged();   
    }
}
