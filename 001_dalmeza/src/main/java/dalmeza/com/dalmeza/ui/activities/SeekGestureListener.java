/*
 * Turns gestures on the cast controller into actions: vertical swipes change window brightness
 * from a baseline held in activity.brightness, horizontal swipes preview a seek and then perform
 * it, and a tap toggles the panel. The info layout shows the live value during a swipe and is
 * hidden when the swipe ends. Brightness uses -1 to mean not yet read, and it is reset to -1 after
 * each vertical swipe.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.provider.Settings;
import android.view.View;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.ui.views.SwipeListener;

class SeekGestureListener implements SwipeListener{

        SeekGestureListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        /**
         * Seeks a share of the time left, not of the whole length: duration 600000, position
         * 200000 and percentage 50 give 200000 + 200000 - 1000 = 399000; percentage -100 gives
         * -1000, which is clamped to 0.
         */
        private long computeSeekTime(final float percentage) {
            long duration = activity.player.getDuration();
            long time = activity.player.getPosition();
            long jump = (long) ((duration - time) * percentage / 100);
            long target = time + jump - 1000;
            if (target < 0) {
                target = 0;
            }
            if (target > duration) {
                target = duration;
            }
            return target;
        }

        public void onTap() {
            activity.panel.toggle();
        }

        public void onVerticalSwipe(float percentage) {
            activity.infoLayout.setVisibility(View.VISIBLE);
            activity.brightnessIcon.setVisibility(View.VISIBLE);
            if (activity.brightness < 0.0F)
                activity.brightness = MediaUtils.getBrightness(activity);
            // A window that follows the system reads -1: the system's own brightness is the baseline then.
            if (activity.brightness < 0.0F)
                activity.brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0F;
            // A baseline of 0.5 with percentage 30 gives 0.8, shown as 80%; percentage 70 gives
            // 1.2, which is clamped to 1.
            float brightness = activity.brightness + percentage / 100.0F;
            brightness = Math.min(Math.max(brightness, 0), 1);
            MediaUtils.setBrightness(activity, brightness);
            activity.infoText.setText(Math.round(brightness * 100) + "%");
        }

        public void onVerticalSwipeEnd(float percentage) {
            activity.infoLayout.setVisibility(View.GONE);
            activity.brightnessIcon.setVisibility(View.GONE);
            // Resetting to -1 makes the next swipe read the current brightness again.
            activity.brightness = -1.0f;
        }

        public void onHorizontalSwipeEnd(float percentage) {
            if (activity.player.isPlaying() || activity.player.isPaused() || activity.player.isBuffering()) {
                long seekTime = computeSeekTime(percentage);
                // Targets within 2000 of the current position send no seek.
                if (Math.abs(seekTime - activity.player.getPosition()) > 2000) {
                    activity.player.seekTo(seekTime);
                }
            }
            activity.infoLayout.setVisibility(View.GONE);
        }

        public void onHorizontalSwipe(float percentage) {
            /* Show temp time when seeking */
            if (activity.player.isPlaying() || activity.player.isPaused() || activity.player.isBuffering()) {
                activity.infoLayout.setVisibility(View.VISIBLE);
                activity.brightnessIcon.setVisibility(View.GONE);
                long seekTime = computeSeekTime(percentage);
                // delta is negative for backward swipes, and then it is shown without a plus sign.
                int delta = (int) (seekTime - activity.player.getPosition());
                activity.infoText.setText("" + MediaUtils.formatMillis((int) seekTime) + "   (" + (delta >= 0 ? "+" : "") + MediaUtils.formatMillis(delta) + ")");
            }
        }


    }
