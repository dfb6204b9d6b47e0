/*
 * Turns each system UI visibility report for the controller's view into the controller's shown or
 * hidden state. A report counts as hidden when it holds any bit of hideMask, and as shown
 * otherwise, whatever caused the change.
 */
package dalmeza.com.dalmeza.ui.activities.fullscreen;

import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * Applies a reported system UI visibility to the window, toolbar, listener and systemBarsShown.
 */
class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
  final HoneycombFullscreenController controller;

  SystemUiListener(HoneycombFullscreenController controller ) {
    this.controller = controller;
  }
  @Override
  public void onSystemUiVisibilityChange( int visibility ) {
    // Example: with hideMask LOW_PROFILE|HIDE_NAVIGATION, a report holding only HIDE_NAVIGATION
    // still takes this branch, while a report of 0 takes the shown branch.
    if ((controller.hideMask & visibility) != 0) {
      if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
        controller.activity.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

      }
      ActionBar toolbar = ( (ActionBarActivity)controller.activity ).getSupportActionBar();
      if ( null != toolbar ) {
        toolbar.hide();
      }
      controller.listener.onVisibilityChanged( false );
      controller.systemBarsShown = false;
    } else {
      // Re-sending visibleFlags keeps the layout flags in place each time the bars come back,
      // including when the system shows them without show() being called.
      controller.view.setSystemUiVisibility( controller.visibleFlags );
      if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
        controller.activity.getWindow().setFlags(
            0, WindowManager.LayoutParams.FLAG_FULLSCREEN );
      }
      ActionBar toolbar = ( (ActionBarActivity)controller.activity ).getSupportActionBar();
      if ( null != toolbar ) {
        toolbar.show();
      }
      controller.listener.onVisibilityChanged( true );
      // As in the hidden branch, the listener is called before systemBarsShown changes.
      controller.systemBarsShown = true;
    }
  }
}
