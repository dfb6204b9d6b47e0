/*
 * Builds a two-button AlertDialog around the rate_the_app_in_google_play message. The negative
 * button goes to NoThanksClickListener and the positive one to RateNowClickListener.
 */
package dalmeza.com.dalmeza.ui.rating;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import dalmeza.com.dalmeza.R;

public class RateOnPlayDialog extends DialogFragment {
	
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        // A new dialog and new listeners are built on each call.
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setMessage( getString( R.string.rate_the_app_in_google_play ) );

        builder.setNegativeButton( getString( R.string.no ), new NoThanksClickListener(this));
        builder.setPositiveButton( getString( R.string.yes_of_course ), new RateNowClickListener( this ));

        return builder.create();
    }
}
