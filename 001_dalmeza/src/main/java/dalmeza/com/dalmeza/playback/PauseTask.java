/*
 * Pauses the player but never resumes it: it toggles only when a fresh status says playing. If the
 * result is not paused, it waits 200 ms and reads the status once more. The listener is not
 * notified.
 */
package dalmeza.com.dalmeza.playback;

class PauseTask implements Runnable {
    final PlaybackController owner;

    PauseTask(PlaybackController owner) {
       this.owner = owner;
    }

    public void run() {
        owner.status = VlcRemote.fetchStatusNow(owner.host, owner.port, owner.password, 1000);
        if (owner.status.isPlaying()) {
        	owner.status = VlcRemote.togglePause(owner.host,owner.port,owner.password);
        }
        if (!owner.status.isPaused()) {
        	try {
       			Thread.sleep(200);	
       		} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	owner.status= VlcRemote.fetchStatusNow(owner.host,owner.port,owner.password, 1000);
        }
    }
}
