package com.google.android.gms.cast;

/**
 * Stand-in for the listener of the remote media player's status (RemoteMediaPlayer.getMediaStatus()).
 * Written from the app's callers only.
 */
public interface ak {

    void a();
}
