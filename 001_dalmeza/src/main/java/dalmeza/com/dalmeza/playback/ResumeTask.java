/*
 * Resumes the player but never pauses it: it toggles only when a fresh status says paused. If the
 * result is not playing, it rereads once after 200 ms. It always notifies the listener at the end.
 */
package dalmeza.com.dalmeza.playback;

class ResumeTask implements Runnable {
    final PlaybackController owner;

    ResumeTask(PlaybackController owner) {
        this.owner = owner;
    }

    public void run() {
	    owner.status = VlcRemote.fetchStatusNow(owner.host, owner.port, owner.password, 1000);
		if (owner.status.isPaused()) {
		    owner.status = VlcRemote.togglePause(owner.host,owner.port,owner.password);
		}
		if (!owner.status.isPlaying()) {
		    try {
		        Thread.sleep(200);	
		    } catch (InterruptedException e) {
		        e.printStackTrace();
			}
		    owner.status = VlcRemote.fetchStatusNow(owner.host,owner.port,owner.password, 1000);	
		}
		owner.notifyListener();
	}
}
