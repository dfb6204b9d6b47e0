/*
 * Broadcast receiver whose class MyApplication names as the media-button component of its media
 * session; it holds a public pressCount.
 */
package dalmeza.com.dalmeza.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaButtonReceiver extends BroadcastReceiver {

	public int pressCount=0;
	public MediaButtonReceiver() {
		super();
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// No action is taken on received broadcasts
	}

}
