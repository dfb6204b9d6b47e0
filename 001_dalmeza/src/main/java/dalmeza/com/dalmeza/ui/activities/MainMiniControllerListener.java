/*
 * Answers the mini controller for MainActivity: pause and resume go to the activity's
 * playbackProvider, and opening starts CastControllerActivity with a plain intent that carries no
 * extras.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.Intent;

/**
 * Pause and play go straight to the playback provider; onOpen opens CastControllerActivity.
 */
class MainMiniControllerListener implements dalmeza.com.dalmeza.ui.views.MiniControllerListener{
        MainMiniControllerListener(MainActivity activity) {
            this.activity = activity;
        }

        final MainActivity activity;

    @Override
    public void onPause() {
        activity.playbackProvider.pause();
    }

    @Override
    public void onPlay() {
        activity.playbackProvider.resume();
    }

    @Override
    public void onOpen() {
        activity.startActivity(new Intent(activity, CastControllerActivity.class));
    }
}
