/*
 * Mirrors MyPreferenceActivity's binding state in its serviceBound field: true on connect, false
 * when the connection is lost; the component name and the binder are not read.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PreferenceServiceConnection implements ServiceConnection{
        final MyPreferenceActivity activity;

    PreferenceServiceConnection(MyPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
            activity. serviceBound = true;
        }

    @Override
    public void onServiceDisconnected(ComponentName name) {
            activity. serviceBound = false;
        }
    };
