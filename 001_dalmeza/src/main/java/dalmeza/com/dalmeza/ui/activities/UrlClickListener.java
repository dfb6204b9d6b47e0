package dalmeza.com.dalmeza.ui.activities;

import android.content.DialogInterface;
import android.net.Uri;

import dalmeza.com.dalmeza.image.CastMediaBuilder;

/**
 * Plays the URL typed into the Internet URL dialog, titled with the URL itself.
 */
class UrlClickListener implements DialogInterface.OnClickListener {
    UrlClickListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = activity.urlInput.getText().toString();
        activity.playCastMedia(CastMediaBuilder.build(Uri.parse(url), url, null), null);
    }
}
