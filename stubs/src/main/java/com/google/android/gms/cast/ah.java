package com.google.android.gms.cast;

/**
 * Stand-in for the listener of the remote media player's loaded media (RemoteMediaPlayer.getMediaInfo()).
 * Written from the app's callers only.
 */
public interface ah {

    void a();
}
