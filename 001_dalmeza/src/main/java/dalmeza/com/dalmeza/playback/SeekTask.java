/*
 * Seeks the player to a whole-second position, waits 200 ms, then stores a fresh status.
 */
package dalmeza.com.dalmeza.playback;

class SeekTask implements Runnable {
    final PlaybackController owner;
    final long milliseconds;

    SeekTask(PlaybackController owner, long milliseconds) {
       this.owner = owner;
       this.milliseconds = milliseconds;
    }

    public void run() {
    	// The cast applies before the division, so 90500 ms becomes the string "90" and fractions
    	// of a second are dropped.
    	VlcRemote.seek(owner.host, owner.port, owner.password, (int)milliseconds/1000 + "", 1000);
        try {
           Thread.sleep(200);	
        } catch (InterruptedException e) {
           e.printStackTrace();
        }
        owner.status = VlcRemote.fetchStatusNow(owner.host, owner.port, owner.password, 1000);
    }
}
