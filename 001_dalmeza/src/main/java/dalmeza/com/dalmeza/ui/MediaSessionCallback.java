package dalmeza.com.dalmeza.ui;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Forwards session callbacks to the app's playback provider: onPlay resumes and onPause pauses.
 */
class MediaSessionCallback extends MediaSessionCompat.Callback {
	final MyApplication app;

	MediaSessionCallback(MyApplication application) {
		app = application;
	}

	@Override
	public void onPlay() {
		app.getPlaybackProvider().resume();
	}

	@Override
	public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
		return super.onMediaButtonEvent(mediaButtonEvent);
	}

	@Override
	public void onPause() {
		app.getPlaybackProvider().pause();
	}
}
