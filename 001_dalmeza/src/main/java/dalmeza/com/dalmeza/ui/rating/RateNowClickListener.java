/*
 * When the rate-now button of the rating dialog is pressed, this listener starts a view intent for
 * the store's details page of the running app's package, using the fragment that built it.
 */
package dalmeza.com.dalmeza.ui.rating;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the store.
 */
class RateNowClickListener implements DialogInterface.OnClickListener {
  /**
   * The dialog this listener was built with. It supplies the package name through its activity,
   * and it starts the store intent.
   */
  final RateOnPlayDialog fragment;

  RateNowClickListener( RateOnPlayDialog rateOnPlayDialog ) {
    this.fragment = rateOnPlayDialog;
  }

  @Override
  public void onClick( DialogInterface dialogInterface, int which ) {
    String packageName = fragment.getActivity().getPackageName();
    fragment.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + packageName ) ) );
  }
}
