package dalmeza.com.dalmeza.playback;

/**
 * Runs on a fresh thread for each stop() call and leaves owner.status untouched.
 */
class StopTask implements Runnable {
    final PlaybackController owner;

    StopTask(PlaybackController owner) {
       this.owner = owner;
    }

    public void run() {                
    	VlcRemote.setFullscreen(owner.host,owner.port,owner.password);     
    }
}
