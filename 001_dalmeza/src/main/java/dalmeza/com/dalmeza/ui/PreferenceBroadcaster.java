/*
 * Turns a change to a string preference into a broadcast with action ACTION_PREFERENCES_CHANGED.
 * setPackage limits the broadcast to this app's own package, and it carries the key and its new
 * value as one extra. Removed keys and non-string values send nothing.
 */
package dalmeza.com.dalmeza.ui;

import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;

class PreferenceBroadcaster implements SharedPreferences.OnSharedPreferenceChangeListener{

    final MyApplication app;
    PreferenceBroadcaster(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Intent intent = new Intent();
        // getAll has no entry for a removed key, so the containsKey check filters out removals.
        Map<String, ?> values = sharedPreferences.getAll();
        // Only string preferences are broadcast
        if (values.containsKey(key) && values.get(key) instanceof String) {
            String value = sharedPreferences.getString(key, "");
            intent.putExtra(key, value);
            intent.setAction("dalmeza.com.dalmeza.ACTION_PREFERENCES_CHANGED");
            intent.setPackage(app.getPackageName());
            app.getApplicationContext().sendBroadcast(intent);
        }
    }
}
