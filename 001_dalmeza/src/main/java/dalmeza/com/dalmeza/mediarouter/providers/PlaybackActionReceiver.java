/*
 * Maps playback broadcast actions to MediaRouteManager calls: pause, play, stop, next, and a step
 * back by 30000. Actions that match none of these are ignored.
 */
package dalmeza.com.dalmeza.mediarouter.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackActionReceiver extends BroadcastReceiver {
    final MediaRouteManager manager;
    PlaybackActionReceiver(MediaRouteManager mediaRouteManager) {
        this.manager = mediaRouteManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction is dereferenced directly, so an intent without an action throws here.
        if (intent.getAction().equals("dalmeza.com.dalmeza.player.ACTION_PAUSE")) {
            manager.pause();
        } else if (intent.getAction().equals("dalmeza.com.dalmeza.player.ACTION_PLAY")) {
            manager.resume();
        } else if (intent.getAction().equals("dalmeza.com.dalmeza.player.ACTION_STOP")) {
            manager.stopPlayback();
        } else if (intent.getAction().equals("dalmeza.com.dalmeza.player.ACTION_NEXT")) {
            manager.next();
        } else if (intent.getAction().equals("dalmeza.com.dalmeza.player.ACTION_REPLAY30")) {
            // Clamped at zero. A position of 12000 gives max(0, -18000) = 0, and 45000 gives
            // 15000.
            manager.seekTo(Math.max(0, manager.getPosition() - 30000));
        }
    }
}
