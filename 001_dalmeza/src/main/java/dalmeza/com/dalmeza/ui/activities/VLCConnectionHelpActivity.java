/*
 * Picks a title and help text from the HELP_TYPE extra, with the no-VLC texts as the default.
 * While visible, it binds to VLCDiscoveryService in the same way MyPreferenceActivity does.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.mediarouter.providers.vlc.VLCDiscoveryService;

/**
 * Explains why a VLC route can't be used: route event 14 (no VLC found), 15 (password required)
 * or 16 (wrong password), given in the HELP_TYPE extra.
 */
public class VLCConnectionHelpActivity extends Activity {

    boolean serviceBound = false;
    private final HelpServiceConnection serviceConnection = new HelpServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_connection_help);
        int title = R.string.novlc_route_name;
        int text = R.string.help_novlc;
        // Any value other than 15 or 16, for example 20, keeps the no-VLC texts, just like a
        // missing extra.
        int eventType = getIntent().getIntExtra("HELP_TYPE", 14);
        if (eventType == 15) {
            title = R.string.vlc_http_password_required;
            text = R.string.help_password_required;
        } else if (eventType == 16) {
            title = R.string.vlc_http_password_wrong;
            text = R.string.help_password_wrong;
        }
        ((TextView) findViewById(R.id.help_title)).setText(title);
        ((TextView) findViewById(R.id.help_text)).setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, VLCDiscoveryService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        if (serviceBound) {
            // unbindService throws for a connection that is not bound, so serviceBound guards the
            // call; it is cleared afterwards.
            unbindService(serviceConnection);
        }
        serviceBound = false;
        super.onStop();
    }
}
