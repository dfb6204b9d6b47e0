/*
 * Runs when the dialog's Play button is pressed. It reads the text from MainActivity.urlInput and
 * builds a MediaInfo with CastMediaBuilder. It passes a null loader, so addMedia gives the item
 * the player's image loader.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.DialogInterface;
import android.net.Uri;

import dalmeza.com.dalmeza.image.CastMediaBuilder;

/**
 * Plays the URL typed into the Internet URL dialog; the URL is also its title and image.
 */
class UrlClickListener implements DialogInterface.OnClickListener {
    UrlClickListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri url = Uri.parse(activity.urlInput.getText().toString());
        activity.playMedia(CastMediaBuilder.build(url, url.toString(), url), null);
    }
}
