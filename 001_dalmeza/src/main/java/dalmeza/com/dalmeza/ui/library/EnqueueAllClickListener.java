/*
 * Click handler for the enqueue-all button. It delegates to the song fragment's enqueueAll, which
 * sends every listed song to MainActivity.
 */
package dalmeza.com.dalmeza.ui.library;

import android.view.View;

class EnqueueAllClickListener implements View.OnClickListener {
    final SongListFragment fragment;

    EnqueueAllClickListener(final SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.enqueueAll();
    }
}
