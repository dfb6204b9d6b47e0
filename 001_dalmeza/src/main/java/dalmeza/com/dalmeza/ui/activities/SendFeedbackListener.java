/*
 * Opens an email chooser for translation feedback when the preference is clicked.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class SendFeedbackListener implements Preference.OnPreferenceClickListener{

        final MyPreferenceActivity activity;

        SendFeedbackListener(MyPreferenceActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the
            // extras below prefill the subject and the body.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@mail.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback about Flash Cast translation");
            intent.putExtra(Intent.EXTRA_TEXT, "Please tell us which language you are using in Flash Cast, which phrases you think are wrong, and what should be the correct translation for them.\nThank you for your time, we will answer this mail within 24 hs.\n(You can delete the above text)\n\n");
            activity.startActivity(Intent.createChooser(intent, "Send email..."));
            // Returning true marks the click as handled.
            return true;
        }
    };
