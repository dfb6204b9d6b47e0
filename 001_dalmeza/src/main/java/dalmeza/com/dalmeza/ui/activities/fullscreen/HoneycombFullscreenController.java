/*
 * Drives fullscreen on Honeycomb and later by setting system UI visibility flags on the content
 * view rather than window flags. hide() and show() only send hiddenFlags or visibleFlags.
 * SystemUiListener, registered in setUp(), reacts to the reported visibility and updates the
 * toolbar and systemBarsShown. isShown() therefore gives the last reported state, not the last
 * request.
 */
package dalmeza.com.dalmeza.ui.activities.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HoneycombFullscreenController extends ActionBarFullscreenController {
  private View.OnSystemUiVisibilityChangeListener visibilityListener;
  int visibleFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
  private int hiddenFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      | View.SYSTEM_UI_FLAG_LOW_PROFILE;
  boolean systemBarsShown = true;
  int hideMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

  protected HoneycombFullscreenController( Activity activity, View contentView, int flags ) {
    super( activity, contentView, flags );
    this.visibilityListener = new SystemUiListener( this );
    if ( ( flags & 2 ) != 0 ) {
      visibleFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      hiddenFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    // Flag values 2 and 4 both add the navigation flags. Example: flags 4 gives visibleFlags
    // STABLE|LAYOUT_HIDE_NAVIGATION, hiddenFlags
    // STABLE|LOW_PROFILE|LAYOUT_HIDE_NAVIGATION|HIDE_NAVIGATION and hideMask
    // LOW_PROFILE|HIDE_NAVIGATION.
    boolean navbar = (flags & 6) != 0;
    if ( navbar ) {
      visibleFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
      hiddenFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
      hideMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    }

  }

  /**
   * Does not call super, so the parent's window layout flags are never set by this class.
   */
  @Override
  public void setUp() {
    // Without this listener, systemBarsShown and the toolbar never follow hide() or show().
    view.setOnSystemUiVisibilityChangeListener( visibilityListener );
  }

  @Override
  public boolean isShown() {
    return systemBarsShown;
  }

  @Override
  public void hide() {
    view.setSystemUiVisibility( hiddenFlags );
  }

  @Override
  public void show() {
    view.setSystemUiVisibility( visibleFlags );
  }
}
