/*
 * Click handler for the album label. It calls the hosting MainActivity's selectAlbum with -1 and a
 * null name, passing along the fragment's current artistName.
 */
package dalmeza.com.dalmeza.ui.library;

import android.view.View;

import dalmeza.com.dalmeza.ui.activities.MainActivity;

class ClearAlbumFilterListener implements View.OnClickListener {
    final SongListFragment fragment;

    ClearAlbumFilterListener(final SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        activity.selectAlbum(-1L, null, fragment.artistName);
    }
}
