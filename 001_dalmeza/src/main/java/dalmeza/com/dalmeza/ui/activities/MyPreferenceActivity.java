/*
 * The preferences file name is set before the screen is inflated from XML. While the screen is
 * visible, it binds to VLCDiscoveryService and creates the service if needed, then unbinds in
 * onStop. The feedback entry's clicks go to SendFeedbackListener.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.mediarouter.providers.vlc.VLCDiscoveryService;

/**
 * The VLC HTTP password and ports, and a feedback entry. Values are kept in the "preferences"
 * file, the only one that PreferenceBroadcaster listens to.
 */
public class MyPreferenceActivity extends PreferenceActivity {

    boolean serviceBound = false;
    private final PreferenceServiceConnection serviceConnection = new PreferenceServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addPreferencesFromResource, so the inflated preferences read and write
        // the named file.
        getPreferenceManager().setSharedPreferencesName("preferences");
        addPreferencesFromResource(R.xml.preferences);
        // The XML must define a preference with key SEND_FEEDBACK, or findPreference returns null
        // here.
        findPreference("SEND_FEEDBACK").setOnPreferenceClickListener(new SendFeedbackListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, VLCDiscoveryService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        if (serviceBound) {
            // Unbinding a connection that is not bound throws IllegalArgumentException, so
            // serviceBound guards the call.
            unbindService(serviceConnection);
        }
        // Cleared so the next onStart begins from an unbound state.
        serviceBound = false;
        super.onStop();
    }
}
