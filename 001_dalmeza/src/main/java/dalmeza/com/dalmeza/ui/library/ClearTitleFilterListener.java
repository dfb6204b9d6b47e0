/*
 * Click handler for the text-filter label. It passes null to the song fragment's setTitleFilter,
 * which removes the text filter and queries the songs again.
 */
package dalmeza.com.dalmeza.ui.library;

import android.view.View;

class ClearTitleFilterListener implements View.OnClickListener {
    final SongListFragment fragment;

    ClearTitleFilterListener(final SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setTitleFilter(null);
    }
}
