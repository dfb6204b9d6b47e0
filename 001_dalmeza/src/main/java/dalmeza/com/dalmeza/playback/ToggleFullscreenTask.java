/*
 * Sends one fullscreen toggle to VLC, using the owner's host, port and password as they are when
 * run executes.
 */
package dalmeza.com.dalmeza.playback;

/**
 * Runs on a fresh thread for each toggleFullscreen() call and leaves owner.status untouched.
 */
class ToggleFullscreenTask implements Runnable {
    final PlaybackController owner;

    ToggleFullscreenTask(PlaybackController owner) {
       this.owner = owner;
    }

    public void run() {                
    	VlcRemote.toggleFullscreen(owner.host,owner.port,owner.password);     
    }
}
