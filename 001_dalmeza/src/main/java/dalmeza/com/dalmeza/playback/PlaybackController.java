package dalmeza.com.dalmeza.playback;

import android.os.Handler;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackController {
    public PlaybackController(com.google.android.gms.cast.MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        
        if (mediaInfo.getContentId().startsWith("vlc://")) {
        	this.isDevice = false;
        	JSONObject mediaData = mediaInfo.getCustomData();
        	
        	// If any of the four keys is missing, isVlc stays false and every player command
        	// becomes a no-op. Fields read before the failure keep their values.
        	try {
        		this.host = mediaData.getString("VLC_HOST");
        		this.port = mediaData.getString("VLC_PORT");
        		this.password = mediaData.getString("VLC_HTTP_PASSWORD");
        		this.apiVersion = mediaData.getInt("VLC_API_VERSION");
        		this.isVlc = true;
        	} catch (JSONException e) {
            	e.printStackTrace();
            }
        } else if (mediaInfo.getContentId().startsWith("device://")) {
        	this.isDevice = true;
        	this.isVlc = false;
        }
        
        // Bound to the constructing thread's Looper; Handler() throws if that thread has none.
        this.handler = new Handler();
    }

    final void notifyListener() {
        if (listener != null) {
            handler.post(new NotifyListenerTask(this));
        }
    }
    
    public void load() {
        // Until a task writes a new status, getDuration and getPosition return -1.
        status = null;

        if (isVlc) {
            // Start playback on the VLC server in the background.
            (new Thread(new LoadMediaTask(this))).start();
        } else {
            if (listener != null) {
                listener.onStateChanged();
            }
        }
    }

    public void seek(long milliseconds) {
        if (isVlc) {
            (new Thread(new SeekTask(this, milliseconds))).start();
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (isVlc) {
            (new Thread(new StopTask(this))).start();
        }
    }

    public void pause() {
        if (isVlc) {
            (new Thread(new PauseTask(this))).start();
        }
    }

    public void resume() {
        if (isVlc) {
            (new Thread(new ResumeTask(this))).start();
        } else if (listener != null) {
            listener.onStateChanged();
        }
    }

    public boolean isDevice() {
        return isDevice;
    }

    public long getDuration() {
        return status != null ? status.getLength() : -1;
    }

    public long getPosition() {
        if (status == null) {
            return -1;
        } else if (status.isPlaying()) {
            // Extrapolates between polls: a time of 10000 from a status made 1500 ms ago gives
            // 11500.
            return status.getTime() + (SystemClock.elapsedRealtime() - status.timestamp);
        } else {
            return status.getTime();
        }
    }

    public void toggleFullscreen() {
        if (isVlc) {
            (new Thread(new ToggleFullscreenTask(this))).start();
        }
    }

    private boolean isVlc = false;
    private boolean isDevice = false;
    com.google.android.gms.cast.MediaInfo mediaInfo;
    PlaybackListener listener;
    volatile PlaybackStatus status;
    
    String host;
    String port;
    String password;
    int apiVersion;
    private Handler handler;
}
