/*
 * Shows the device's artists from the MediaStore in a vertical list, optionally narrowed to names
 * containing a filter string. Loader id 1 runs the query. When it finishes, the cursor is swapped
 * into ArtistAdapter, and it is removed again on reset. setFilter stores the filter, restarts
 * loader 1 when the fragment is attached, and refreshes the filter label; tapping that label
 * clears the filter through ArtistFilterClearListener. The recyclerView and adapter that
 * onActivityCreated and the load callbacks use are created in onCreateView, which the fragment
 * lifecycle runs first.
 */
package dalmeza.com.dalmeza.ui.library;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.ui.adapters.ArtistAdapter;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.views.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ArtistListFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * Label showing the current filter. It is null until onCreateView runs, hence the null check
     * in updateFilterText.
     */
    TextView filterText;
    MyRecyclerView recyclerView;

    private ArtistAdapter artistAdapter;
    /**
     * Substring to match within artist names; null means no filter, so every artist is listed.
     */
    private String filter = null;

    private ItemListener adapterListener = new ArtistItemListener(this);

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // With no filter, selection stays null and the argument array is empty, so the query
        // returns every artist sorted by name. Example: filter "bea" gives selection "ARTIST LIKE
        // ?" with the argument "%bea%", which matches any name containing bea.
        String selection = null;
        List<String> selectionArgs = new ArrayList<String>();
        if (filter != null) {
            selection = MediaStore.Audio.Artists.ARTIST + " LIKE ?";
            selectionArgs.add("%" + filter + "%");
        }
        return new CursorLoader(getActivity(), MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
        }, selection, selectionArgs.toArray(new String[selectionArgs.size()]), MediaStore.Audio.Artists.ARTIST);
    }

    public void updateFilterText() {
        if (filterText != null) {
            // A cleared filter hides the label instead of showing it blank.
            filterText.setText(filter != null ? filter : "");
            filterText.setVisibility(filter != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The cursor is dropped here so the adapter stops reading from it once the loader releases
        // it.
        artistAdapter.swapCursor(null);
    }

    public void handleLoadFinished(Loader loader, Cursor data) {
        // This fragment only uses loader id 1; results for any other id are ignored.
        switch (loader.getId()) {
            case 1:
                artistAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadFinished(loader, (Cursor) data);
    }

    public void setFilter(String filter) {
        this.filter = filter;
        // While detached, only the field and the label change. onCreateLoader reads the stored
        // filter the next time it builds the query.
        if (getActivity() != null) {
            getLoaderManager().restartLoader(1, null, this);
            recyclerView.showLoading();
        }
        updateFilterText();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(1, null, this);
        recyclerView.showLoading();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created and the widgets
        // stay unset.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        recyclerView = (MyRecyclerView) view.findViewById(R.id.itemlist);

        artistAdapter = new ArtistAdapter(this.getActivity(), null);
        filterText = (TextView) view.findViewById(R.id.filter_text);
        // Tapping the filter label clears the filter.
        filterText.setOnClickListener(new ArtistFilterClearListener(this));

        ((TextView) view.findViewById(R.id.emptyView)).setText(view.getContext().getString(R.string.no_artists_found));
        recyclerView.setAdapter(artistAdapter);
        artistAdapter.setListener(adapterListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // Syncs the label with any filter that was set before the view existed.
        updateFilterText();

        recyclerView.setEmptyView(view.findViewById(R.id.emptyView));
        recyclerView.setLoadingView(view.findViewById(R.id.loadingView));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
