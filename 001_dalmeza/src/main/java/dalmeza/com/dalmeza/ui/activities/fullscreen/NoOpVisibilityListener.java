/*
 * Listener that ignores every visibility change; FullscreenController uses it whenever no listener
 * is set.
 */
package dalmeza.com.dalmeza.ui.activities.fullscreen;

final class NoOpVisibilityListener implements VisibilityListener {
  @Override
  public void onVisibilityChanged(boolean visible) { }
}
