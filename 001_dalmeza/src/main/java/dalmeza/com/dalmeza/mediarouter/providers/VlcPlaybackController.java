/*
 * Drives playback on a VLC media route through a RemotePlaybackClient and turns its item status
 * reports into Cast MediaStatus and MediaInfo objects for the rest of the app. connect must run
 * first: it builds the client through initClient and starts a session. load, seek, pause, resume
 * and stop then send commands whose callbacks report back. updateStatus stores the latest status
 * and its timestamp, and getPlaybackState and getPosition read them. Subtitle, aspect ratio and
 * fullscreen changes run VLC-specific runnables on new threads, using the selected route's extras.
 * release drops the client and clears all cached playback state.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.media.MediaItemStatus;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.RemotePlaybackClient;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.images.WebImage;

import dalmeza.com.dalmeza.playback.SubtitleTrack;
import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VlcPlaybackController implements PlaybackController {

	    /**
	     * Supplies the playlist, selected route, context and local server URL that every command
	     * relies on.
	     */
	    final MediaRouteManager routeHost;
	    /**
	     * Null until initClient runs and set back to null by release; pause and stop call it
	     * without a check.
	     */
	    RemotePlaybackClient client;
	    com.google.android.gms.cast.MediaInfo currentMediaInfo;
	    private String sessionId;
        private ImageLoader imageLoader;

        RemotePlaybackClient.SessionActionCallback sessionCallback = new SessionStatusCallback(this);

        RemotePlaybackClient.ItemActionCallback itemCallback = new PlayItemCallback(this);

        /**
         * Written by updateStatus and cleared by release; getPosition treats a lastStatusTime of 0
         * as no status yet.
         */
        com.google.android.gms.cast.MediaStatus mediaStatus;
    	long lastStatusTime;

		public VlcPlaybackController(MediaRouteManager routeHost) {
			this.routeHost = routeHost;
		}

		/**
		 * Builds a JSON object in the Cast media status shape and parses it into a MediaStatus.
		 * Position is converted from milliseconds to seconds, so 31500 becomes 31.5. playbackRate
		 * is 1 only while playing and 0 in every other state.
		 */
		final void updateStatus(String itemSessionId, String itemId, MediaItemStatus itemStatus) {
        	int index = 0;
        	try {
				JSONObject status = new JSONObject();
				status.put("mediaSessionId", itemSessionId);
				status.put("currentTime", itemStatus.getContentPosition()/1000.0d);
				status.put("playbackRate", itemStatus.getPlaybackState() == MediaItemStatus.PLAYBACK_STATE_PLAYING ? 1 : 0);
				// FINISHED, CANCELED and INVALIDATED all collapse to IDLE; ERROR and any unlisted
				// state become UNKNOWN.
				switch(itemStatus.getPlaybackState()) {
					case MediaItemStatus.PLAYBACK_STATE_PENDING:
						status.put("playerState", "BUFFERING");
						break;
					case MediaItemStatus.PLAYBACK_STATE_PLAYING:
						status.put("playerState", "PLAYING");
						break;
					case MediaItemStatus.PLAYBACK_STATE_PAUSED:
						status.put("playerState", "PAUSED");
						break;
					case MediaItemStatus.PLAYBACK_STATE_FINISHED:
						status.put("playerState", "IDLE");
						break;
					case MediaItemStatus.PLAYBACK_STATE_CANCELED:
						status.put("playerState", "IDLE");
						break;
					case MediaItemStatus.PLAYBACK_STATE_INVALIDATED:
						status.put("playerState", "IDLE");
						break;
					case MediaItemStatus.PLAYBACK_STATE_ERROR:
						status.put("playerState", "UNKNOWN");
						break;
					default:
						status.put("playerState", "UNKNOWN");
						break;
				}
				this.mediaStatus = new com.google.android.gms.cast.MediaStatus(status);
		    	// getPosition later subtracts this timestamp from SystemClock.elapsedRealtime(),
		    	// which is the time base MediaItemStatus timestamps use.
		    	this.lastStatusTime = itemStatus.getTimestamp();
		    	Bundle extras = itemStatus.getExtras();
		    	// Cleared first, so an itemId that matches no playlist entry and arrives without
		    	// VLC_ITEM_URI leaves it null, and getPosition then returns 0.
		    	this.currentMediaInfo = null;
		    	index = this.routeHost.getPlaylist().indexOf(itemId);
		    	if(index >= 0) {
		    		MediaItem item = this.routeHost.getPlaylist().get(index);
		    		this.currentMediaInfo = item.getMediaInfo();
			    	// The duration reported by VLC replaces the stored one by rebuilding the
			    	// MediaInfo field by field. The rebuilt info is saved back on the item, so the
			    	// playlist keeps the new duration.
			    	if(this.currentMediaInfo.getStreamDuration() != itemStatus.getContentDuration()) {
			    		com.google.android.gms.cast.MediaInfo.Builder builder = new com.google.android.gms.cast.MediaInfo.Builder(this.currentMediaInfo.getContentId());
			    		builder.setContentType(this.currentMediaInfo.getContentType());
			    		builder.setStreamDuration(itemStatus.getContentDuration());
			    		builder.setCustomData(this.currentMediaInfo.getCustomData());
			    		builder.setTextTrackStyle(this.currentMediaInfo.getTextTrackStyle());
			    		builder.setStreamType(this.currentMediaInfo.getStreamType());
			    		builder.setMetadata(this.currentMediaInfo.getMetadata());
			    		this.currentMediaInfo = builder.build();
		    			item.setMediaInfo(this.currentMediaInfo);
			    	}
			    	// Tracks are rebuilt only when the reported count differs from the item's list
			    	// size, and a null list counts as 0. Track i is read from the keys ending in
			    	// i, so a count of 2 reads suffixes 0 and 1.
			    	if(extras.getInt("VLC_ITEM_SUBTITLE_TRACK_COUNT", 0) != (item.getSubtitleTracks() != null ? item.getSubtitleTracks().size() : 0)) {
			    		List<SubtitleTrack> tracks = new ArrayList<SubtitleTrack>();
			    		for(int i = 0; i < extras.getInt("VLC_ITEM_SUBTITLE_TRACK_COUNT", 0); i++) {
			    			String id = extras.getString("VLC_ITEM_SUBTITLE_TRACK_ID_" + i);
			    			String name = extras.getString("VLC_ITEM_SUBTITLE_TRACK_NAME_" + i);
			    			String codec = extras.getString("VLC_ITEM_SUBTITLE_TRACK_CODEC_" + i);
			    			String language = extras.getString("VLC_ITEM_SUBTITLE_TRACK_LANGUAGE_" + i);
			    			tracks.add(new SubtitleTrack(id, name, language, codec));
			    		}
			    		item.setSubtitleTracks(tracks);
			    	}
	    		}
		    	else if(extras.containsKey("VLC_ITEM_URI")){
		    		String strUri = extras.getString("VLC_ITEM_URI");
		    		if(strUri.toLowerCase().startsWith("file://")) {
		    			strUri = "vlc://" + strUri.substring("file://".length());
		    		}
	        		Uri uri = Uri.parse(strUri);
			    	com.google.android.gms.cast.MediaMetadata metadata = new com.google.android.gms.cast.MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);

		            com.google.android.gms.cast.MediaInfo.Builder builder = new com.google.android.gms.cast.MediaInfo.Builder(uri.toString());
		            builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
		            builder.setStreamDuration(itemStatus.getContentDuration());
		            builder.setContentType(MediaUtils.getMimeType(uri, "video/mp4"));
		            // The title is set only when VLC_ITEM_TITLE is present and non-empty.
		            if(extras.containsKey("VLC_ITEM_TITLE") && extras.getString("VLC_ITEM_TITLE") != null && !extras.getString("VLC_ITEM_TITLE").equals("")) {
				    	metadata.putString(MediaMetadata.KEY_TITLE, extras.getString("VLC_ITEM_TITLE"));
		            }
		            else if(this.currentMediaInfo != null && this.currentMediaInfo.getMetadata() != null) {
		            	metadata.putString(MediaMetadata.KEY_TITLE, this.currentMediaInfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
		            }
		            Bundle userData = this.routeHost.getSelectedRoute().getExtras();
			        // The art URL points at the route's VLC host and port, and elapsedRealtime is
			        // appended as a query value, so the URL differs on each status.
			        Uri imgUri = Uri.parse("http://"+userData.getString("VLC_HOST")+":"+userData
			                .getString("VLC_PORT")+ "/art?&dummy=" + SystemClock.elapsedRealtime());

			        metadata.getImages().add(new WebImage(imgUri));
			    	builder.setMetadata(metadata);
		    		// The connection details from the route extras travel with the media info as
		    		// custom data.
		    		JSONObject clientData = new JSONObject();
		    		clientData.put("VLC_HOST", userData.getString("VLC_HOST"));
		    		clientData.put("VLC_PORT", userData.getString("VLC_PORT"));
		    		clientData.put("VLC_HTTP_PASSWORD", userData.getString("VLC_HTTP_PASSWORD"));
		    		clientData.put("VLC_API_VERSION", userData.getInt("VLC_API_VERSION"));
		    		clientData.put("VLC_VERSION_NAME", userData.getString("VLC_VERSION_NAME"));
		    		builder.setCustomData(clientData);
		            this.currentMediaInfo = builder.build();
		            // Storing VLC's itemId on the new entry lets the next status find it through
		            // indexOf and take the first branch instead of appending again.
		            index = this.routeHost.getPlaylist().add(this.currentMediaInfo);
		            MediaItem item = this.routeHost.getPlaylist().get(index);
		            item.setItemId(itemId);
		            item.setImageLoader(imageLoader);
			    	if(extras.getInt("VLC_ITEM_SUBTITLE_TRACK_COUNT", 0) != (item.getSubtitleTracks() != null ? item.getSubtitleTracks().size() : 0)) {
			    		List<SubtitleTrack> tracks = new ArrayList<SubtitleTrack>();
			    		for(int i = 0; i < extras.getInt("VLC_ITEM_SUBTITLE_TRACK_COUNT", 0); i++) {
			    			String id = extras.getString("VLC_ITEM_SUBTITLE_TRACK_ID_" + i);
			    			String name = extras.getString("VLC_ITEM_SUBTITLE_TRACK_NAME_" + i);
			    			String codec = extras.getString("VLC_ITEM_SUBTITLE_TRACK_CODEC_" + i);
			    			String language = extras.getString("VLC_ITEM_SUBTITLE_TRACK_LANGUAGE_" + i);
			    			tracks.add(new SubtitleTrack(id, name, language, codec));
			    		}
			    		item.setSubtitleTracks(tracks);
			    	}
		            this.routeHost.getPlaylist().notifyItemChanged(index);
		    	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }

		@Override
		public ListenerHolder load(MediaItem item, long position) {
			ListenerHolder listener = new ListenerHolder();
	    	String localServerUrl = this.routeHost.getServerUrl();
	    	if(localServerUrl != null) {
	            com.google.android.gms.cast.MediaInfo mediaInfo = item.getMediaInfo();

	            Bundle extras = new Bundle();
	            // A subtitle URI stored in the item's custom data is forwarded to VLC through the
	            // play extras.
	            if(mediaInfo.getCustomData() != null && mediaInfo.getCustomData().has("SUBTITLE_TRACK_URI")) {
	            	try {
						extras.putString("SUBTITLE_TRACK_URI", mediaInfo.getCustomData().getString("SUBTITLE_TRACK_URI"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
	            }
            	// The content id is turned into a URI served by the local server, so the remote
            	// player fetches the media from it.
            	Uri contentUri = MediaUtils.buildLocalUri(
            		Uri.parse(mediaInfo.getContentId()),
            		mediaInfo.getContentType(),
                    localServerUrl
                );
	            try {
	                client.play(
	                         contentUri,
	                         mediaInfo.getContentType(), // ContentType
	                         null, // metadata
	                         0, // StartTime
	                         extras, // Extras
	                         new PlaybackResultCallback(this, item, position, listener)
	                 );
	            }
	            catch(UnsupportedOperationException e) {
	    			Toast.makeText(routeHost.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
	            }
	    	}
	    	return listener;
		}

		/**
		 * Releasing first ensures that an older client and its cached status are discarded before
		 * a client for the current route is made. The image loader gets the route's
		 * VLC_HTTP_PASSWORD.
		 */
		public void initClient() {
			release();
			client = new RemotePlaybackClient(routeHost.getContext(), routeHost.getSelectedRoute());
            imageLoader = ImageLoader.getInstance(routeHost.getContext()
                            , routeHost.getSelectedRoute().getExtras().getString("VLC_HTTP_PASSWORD"));
		}

		@Override
		public void seek(long position) {
			MediaItem item = routeHost.getPlaylist().getCurrentItem();
			// Seeking needs the current item's VLC itemId, which is set only after VLC has
			// identified the item; otherwise nothing is sent.
			if(item != null && item.getItemId() != null) {
				client.seek(item.getItemId(), position, null, itemCallback);
			}
		}

		@Override
		public void connect(MediaRouter.RouteInfo route) {
			initClient();
			// The status callback is registered before the session starts. Routes without session
			// management get no session but still report status.
			client.setStatusCallback(new RemoteStatusCallback(this));
			if(client.isSessionManagementSupported()){
				client.startSession(null, sessionCallback);
			}
		}

		@Override
		public void setSurface(SurfaceHolder surface) {

		}

		@Override
		public void setSubtitleTrack(SubtitleTrack track) {

			Bundle userData = routeHost.getSelectedRoute().getExtras();
			// Without a VLC host in the route extras, the call does nothing.
			if (userData == null || !userData.containsKey("VLC_HOST")) return;
            new Thread(new VlcCommandRunnable(this, userData, track)).start();
		}

		@Override
		public void setAspectRatio(String aspectRatio) {

			Bundle userData = routeHost.getSelectedRoute().getExtras();
			if (userData == null || !userData.containsKey("VLC_HOST")) return;
	         new Thread(new VlcAspectRatioRunnable(this, aspectRatio, userData)).start();
		}

		/**
		 * Resetting lastStatusTime to 0 makes getPosition return 0 until a new status arrives.
		 */
		@Override
		public void release() {
			if (client != null) {
				client.release();
				client = null;
			}
			sessionId = null;
			mediaStatus = null;
			currentMediaInfo = null;
			lastStatusTime = 0;
		}

		@Override
		public void disconnect() {
			release();
		}

		@Override
		public void resume() {
			if (client != null) {
				client.resume(null, sessionCallback);
			}
		}

		@Override
		public int getPlaybackState() {
			// Reports UNKNOWN until the first status has been received.
			int state = MediaStatus.PLAYER_STATE_UNKNOWN;
			if(mediaStatus != null) {
				state = mediaStatus.getPlayerState();
			}
			return state;
		}

		@Override
		public long getPosition() {
			long position = 0;
			boolean valid = true;
	    	// Any missing piece of status makes the position 0.
	    	if(lastStatusTime == 0 || mediaStatus == null || currentMediaInfo == null) {
	    		valid = false;
	    	}
	    	if(valid) {
	    		// While playing, extrapolate from the last reported position and playback rate
	    		if(mediaStatus.getPlaybackRate() != 0 && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
	    			long diff = SystemClock.elapsedRealtime() - lastStatusTime;
	    			// A status timestamp later than now is clamped to a zero gap, so the last
	    			// reported position is returned unchanged.
	    			if(diff < 0) {
	    				diff = 0;
	    			}
	    			if(diff == 0) {
	    				position = mediaStatus.getStreamPosition();
	    			}
	    			else {
	    				// E.g. 30000 plus 1500 ms at rate 1.0 gives 31500, capped at
	    				// currentMediaInfo.getStreamDuration() when that is positive.
	    				position = mediaStatus.getStreamPosition() + (long)(diff * mediaStatus.getPlaybackRate());
	    				if(currentMediaInfo.getStreamDuration() > 0 && position > currentMediaInfo.getStreamDuration()) {
	    					position = currentMediaInfo.getStreamDuration();
	    				}
	    				else if(position < 0) {
	    					position = 0;
	    				}
	    			}
	    		}
	    		else {
	    			// When paused, buffering or at rate 0, the last reported position is returned
	    			// as is.
	    			position = mediaStatus.getStreamPosition();
	    		}
	    	}
			return position;
		}

		@Override
		public void stop() {
			// Needs a client from connect; the result goes to sessionCallback.
			client.stop(null, sessionCallback);
		}

		@Override
		public void pause() {
			client.pause(null, sessionCallback);
		}

		@Override
		public ImageLoader getImageLoader() {
			return imageLoader;
		}

		@Override
		public int getVideoWidth() {
			// No video size is known for a remote VLC route, so both dimensions report 0.
			return 0;
		}

		@Override
		public int getVideoHeight() {
			return 0;
		}

		@Override
		public String toggleFullscreen() {
			// Returns "" without a VLC host; otherwise "FULL SCREEN" at once, before
			// VlcFullscreenRunnable finishes on its own thread.
			String label = "";
			Bundle userData = routeHost.getSelectedRoute().getExtras();
			if (userData == null || !userData.containsKey("VLC_HOST")) return label;

            label = "FULL SCREEN";
            new Thread(new VlcFullscreenRunnable(this, userData)).start();

			return label;
		}


}
