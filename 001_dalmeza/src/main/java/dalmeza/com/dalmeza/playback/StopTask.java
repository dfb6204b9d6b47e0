/*
 * Sends stop only when the player is playing or paused. If the returned status still shows either
 * state, it waits 200 ms and rereads once. The listener is not notified.
 */
package dalmeza.com.dalmeza.playback;

class StopTask implements Runnable {
    final PlaybackController owner;

    StopTask(PlaybackController owner) {
       this.owner = owner;
    }

    public void run() {
		 owner.status = VlcRemote.fetchStatusNow(owner.host, owner.port, owner.password, 1000);
		 if (owner.status.isPlaying() || owner.status.isPaused()) {
			    owner.status = VlcRemote.stop(owner.host, owner.port, owner.password);
			}
		if (owner.status.isPaused() || owner.status.isPlaying()) {
				try {
				   Thread.sleep(200);	
				} catch (InterruptedException e) {
				   e.printStackTrace();
				}
				owner.status = VlcRemote.fetchStatusNow(owner.host, owner.port, owner.password, 1000);
		}
    }
}
