/*
 * When RateDialog's OK button is pressed, reads the RatingBar's current value and passes it to the
 * dialog's RatingCallback, skipping the call when none is set.
 */
package dalmeza.com.dalmeza.ui.rating;

import android.content.DialogInterface;
import android.widget.RatingBar;

class RatingSubmitListener implements DialogInterface.OnClickListener {
  final RateDialog dialog;
  final RatingBar ratingBar;

  RatingSubmitListener( RateDialog rateDialog, RatingBar bar ) {
    dialog = rateDialog;
    ratingBar = bar;
  }

  @Override
  public void onClick( DialogInterface dialogInterface, int which ) {
    if ( null != dialog.listener ) {
      dialog.listener.onRate( ratingBar.getRating() );
    }
  }
}
