/*
 * Builds an AlertDialog that asks for a rating. The RatingBar from R.layout.ask_rate sits above
 * two buttons, and the OK button hands the bar to RatingSubmitListener, which reads it at click
 * time.
 */
package dalmeza.com.dalmeza.ui.rating;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import dalmeza.com.dalmeza.R;

public class RateDialog extends DialogFragment {
	/**
	 * May stay null; RatingSubmitListener then skips the callback.
	 */
	RatingCallback listener;

	public void setRatingListener( RatingCallback listener ) {
    	this.listener = listener;
	}

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
    	// Inflated with no parent, since builder.setView() places it in the dialog afterwards.
    	View view = LayoutInflater.from( getActivity() ).inflate( R.layout.ask_rate, null );
    	RatingBar bar = (RatingBar)view.findViewById( R.id.ratingBar );
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setView( view );
        builder.setMessage( getString( R.string.please_rate_the_app ) );

        builder.setNegativeButton( getString( R.string.dont_bother_me ), new RateLaterClickListener(this) );
        builder.setPositiveButton( getString( R.string.ok ),  new RatingSubmitListener(this, bar));

        return builder.create();
    }
}
