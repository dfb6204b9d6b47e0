package dalmeza.com.dalmeza.ui.activities.fullscreen;

/**
 * Receives bar visibility changes from the fullscreen controllers.
 */
public interface VisibilityListener {
  /**
   * Invoked when the visibility of the notification bar and the toolbar changes.
   *
   * @param visible true if the bars are shown
   */
  void onVisibilityChanged(boolean visible);
}
