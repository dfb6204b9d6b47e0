package dalmeza.com.dalmeza.ui;

import android.content.Intent;
import android.support.v4.media.session.y;

/**
 * Forwards session callbacks to app.playbackProvider. a() resumes and b() pauses. That field stays
 * null until getPlaybackProvider has run.
 */
class MediaSessionCallback extends y {
	final MyApplication app;

	MediaSessionCallback(MyApplication application) {
		app = application;
	}

	@Override
	public void a() {
		app.playbackProvider.resume();
	}

	@Override
	public boolean a(Intent mediaButtonEvent) {
		return super.a(mediaButtonEvent);
	}

	@Override
	public void b() {
		app.playbackProvider.pause();
	}
}
