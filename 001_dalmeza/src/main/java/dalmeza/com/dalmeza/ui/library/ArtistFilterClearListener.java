/*
 * Click handler that clears the artist name filter by passing null to the fragment's setFilter,
 * which restarts the artist query.
 */
package dalmeza.com.dalmeza.ui.library;

import android.view.View;

class ArtistFilterClearListener implements View.OnClickListener {
    final ArtistListFragment fragment;

    ArtistFilterClearListener(final ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setFilter(null);
    }
}
