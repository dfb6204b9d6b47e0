/*
 * Picks a fullscreen strategy by API level and holds what every strategy shares: the activity, the
 * content view, the flag bits and a visibility listener. Callers get an instance from create(),
 * call setUp() once, then use hide(), show() or toggle().
 */
package dalmeza.com.dalmeza.ui.activities.fullscreen;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class FullscreenController {
  private static VisibilityListener defaultListener = new NoOpVisibilityListener();
  protected Activity activity;
  protected View view;
  protected int flags;

  protected VisibilityListener listener = defaultListener;

  protected FullscreenController(Activity activity, View view, int flags){
    this.activity = activity;
    this.view = view;
    this.flags = flags;
  }

  public static FullscreenController create(Activity activity, View view, int flags) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
      ? new HoneycombFullscreenController(activity, view, flags)
      : new ActionBarFullscreenController(activity, view, flags);
  }

  public abstract void setUp();


  public void setListener( VisibilityListener listener ) {
    // A null argument restores the shared no-op listener, so this method never leaves listener
    // null.
    this.listener = null == listener ? defaultListener : listener;
  }
  public abstract boolean isShown();
  public abstract void hide();
  public abstract void show();
  public void toggle() {
    if ( isShown() ) {
      hide();
    } else {
      show();
    }
  }
}
