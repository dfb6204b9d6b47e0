/*
 * Passes only submitted search text to MusicFragment.search; typing alone does nothing.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.SearchView;

class QueryListener implements SearchView.OnQueryTextListener {
    final MusicFragment fragment;

    QueryListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.search(query);
        // Returning false leaves the SearchView to run its default action after the search.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
