/*
 * Handler for RateDialog's negative button; it does nothing beyond AlertDialog's own dismissal on
 * the press.
 */
package dalmeza.com.dalmeza.ui.rating;

import android.content.DialogInterface;

class RateLaterClickListener implements DialogInterface.OnClickListener {
  final RateDialog dialog;

  RateLaterClickListener( RateDialog rateDialog ) {
    this.dialog = rateDialog;
  }

  @Override
  public void onClick( DialogInterface dialogInterface, int which ) {
  }
}
