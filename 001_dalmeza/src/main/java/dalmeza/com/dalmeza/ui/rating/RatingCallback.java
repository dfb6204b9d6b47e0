/*
 * Receives the RatingBar value from RateDialog when its OK button is pressed.
 */
package dalmeza.com.dalmeza.ui.rating;

public interface RatingCallback {
	void onRate( float value );
}
