/*
 * Click handler for the artist label. It calls MainActivity's selectArtist with id -1 and a null
 * name, the values SongListFragment treats as no artist filter.
 */
package dalmeza.com.dalmeza.ui.library;

import android.view.View;

import dalmeza.com.dalmeza.ui.activities.MainActivity;

class ClearArtistFilterListener implements View.OnClickListener {
    final SongListFragment fragment;

    ClearArtistFilterListener(final SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.selectArtist(-1L, null);
    }
}
