/*
 * Shows and hides the support action bar, and can also hide the status bar through the window's
 * FLAG_FULLSCREEN, for devices below Honeycomb. State lives in the shown field, which hide() and
 * show() change at their end after telling the listener. isShown() and the inherited toggle()
 * therefore follow each call at once.
 */
package dalmeza.com.dalmeza.ui.activities.fullscreen;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;

public class ActionBarFullscreenController extends FullscreenController {
  /**
   * Starts true, matching bars that are visible before hide() is first called.
   */
  private boolean shown = true;

  protected ActionBarFullscreenController( Activity activity, View contentView, int flags ) {
    super( activity, contentView, flags );
  }

  @Override
  public void setUp() {
    // unless bit 1 is set, let the window extend under the system bars
    if ( ( flags & 1 ) == 0 ) {
      activity.getWindow().setFlags( WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                     | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                                     WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                     | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );
    }
  }

  @Override
  public boolean isShown() {
    return shown;
  }

  @Override
  public void hide() {
    // bit 2: the notification bar is hidden along with the toolbar
    if ( ( flags & 2 ) != 0 ) {
      activity.getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN );

    }

    // The activity must be an ActionBarActivity or this cast throws; an activity with no action
    // bar is skipped.
    ActionBar toolbar = ( (ActionBarActivity)activity ).getSupportActionBar();
    if ( null != toolbar ) {
      toolbar.hide();
    }

    listener.onVisibilityChanged( false );
    shown = false;
  }

  @Override
  public void show() {
    if ( ( flags & 2 ) != 0 ) {
      // Passing 0 as the value with FLAG_FULLSCREEN as the mask clears just that one flag.
      activity.getWindow().setFlags( 0, WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }

    ActionBar toolbar = ( (ActionBarActivity)activity ).getSupportActionBar();
    if ( null != toolbar ) {
      toolbar.show();
    }

    listener.onVisibilityChanged( true );
    shown = true;
  }
}
