/*
 * Starts the controller's media on the player from a background thread, waits two seconds, then
 * reads the status again and notifies the listener only if the player is reachable.
 */
package dalmeza.com.dalmeza.playback;

import org.json.JSONException;

class LoadMediaTask implements Runnable {
  final PlaybackController owner;

  LoadMediaTask(PlaybackController owner) {
     this.owner = owner;
  }

  public void run() {
	 String srtUrl = "";
	 
	 if (owner.mediaInfo.getCustomData() != null && owner.mediaInfo.getCustomData().has("SUBTITLE_TRACK_URI")) {
		try {
			srtUrl = owner.mediaInfo.getCustomData().getString("SUBTITLE_TRACK_URI");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 }
	 
     owner.status = VlcRemote.play(owner.host, owner.port, owner.password, 
        	owner.apiVersion, "file://" + owner.mediaInfo.getContentId().substring(6), srtUrl);       
     try {
    	Thread.sleep(2000);	
     } catch (InterruptedException e) {
        e.printStackTrace();
     }
     owner.status = VlcRemote.fetchStatusNow(owner.host, owner.port, owner.password, 800);
     if (owner.status.isActive())
        owner.notifyListener();
  }
}
