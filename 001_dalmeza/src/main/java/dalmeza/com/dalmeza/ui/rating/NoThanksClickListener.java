/*
 * Negative-button handler for RateOnPlayDialog; it takes no action of its own, and AlertDialog
 * closes the dialog on the press.
 */
package dalmeza.com.dalmeza.ui.rating;

import android.content.DialogInterface;

class NoThanksClickListener implements DialogInterface.OnClickListener {
  final RateOnPlayDialog fragment;

  NoThanksClickListener( RateOnPlayDialog rateOnPlayDialog ) {
    this.fragment = rateOnPlayDialog;
  }

  @Override
  public void onClick( DialogInterface dialogInterface, int which ) {
  }
}
