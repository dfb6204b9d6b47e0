/*
 * Mirrors the binding state onto VLCConnectionHelpActivity.serviceBound: it is true once the
 * service connects and false when the connection is lost; the binder itself is ignored.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class HelpServiceConnection implements ServiceConnection {

    HelpServiceConnection(VLCConnectionHelpActivity activity) {
        this.activity = activity;
    }

    final VLCConnectionHelpActivity activity;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
