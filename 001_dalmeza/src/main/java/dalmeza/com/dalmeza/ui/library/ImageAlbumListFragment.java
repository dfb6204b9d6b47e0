/*
 * Lists device image folders as albums in a two-column grid. Loader id 1 queries every image in
 * the MediaStore. handleLoadFinished collapses those rows into one AlbumItem per bucket, then
 * installs a new AlbumAdapter with the item listener attached. onCreateView sets up the grid with
 * a placeholder adapter so the list has one before loading ends. onPause resets the current
 * adapter and clears ImageLoader's cache.
 */
package dalmeza.com.dalmeza.ui.library;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.ui.adapters.AlbumAdapter;
import dalmeza.com.dalmeza.ui.adapters.AlbumItem;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.views.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ImageAlbumListFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    MyRecyclerView recyclerView;

    private AlbumAdapter albumAdapter;

    private ItemListener adapterListener = new ImageAlbumItemListener(this);

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The list stays empty, so an empty argument array is passed. No selection is applied, and
        // every image comes back in the provider's default order.
        List<String> selectionArgs = new ArrayList<String>();
        // WIDTH and HEIGHT are requested only on Jelly Bean and later. Older releases run the same
        // query without those two columns.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.TITLE,
                        MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT
                }, null, selectionArgs != null ? selectionArgs.toArray(new String[selectionArgs.size()]) : null, null) :
                new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.TITLE
                }, null, selectionArgs != null ? selectionArgs.toArray(new String[selectionArgs.size()]) : null, null);
    }

    /**
     * handleLoadFinished copies everything it needs out of the cursor into AlbumItems, so nothing
     * here still holds the cursor when it is released.
     */
    @Override
    public void onLoaderReset(Loader loader) {
    }

    public void handleLoadFinished(Loader loader, Cursor data) {
        switch (loader.getId()) {
            case 1:
                // One entry per image bucket, using its first image as the cover
                Map<String, Boolean> seen = new HashMap<String, Boolean>();
                List<AlbumItem> albumItems = new LinkedList<AlbumItem>();
                // Column indexes are looked up once, before the loop, and reused for every row.
                int bucketIdIndex = data.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameIndex = data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dataIndex = data.getColumnIndex(MediaStore.Images.Media.DATA);
                // Rewinding to before the first row makes the loop cover every row, even if the
                // cursor position was moved earlier.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    // The seen map is keyed by bucket id, and its value is always true. Example:
                    // rows in buckets A, B, A yield two items, with A taking the first row's file
                    // as its cover; the third row is skipped. Items keep the cursor's order.
                    String key = data.getString(bucketIdIndex);
                    if (!seen.containsKey(key)) {
                        seen.put(key, true);
                        albumItems.add(new AlbumItem(key, data.getString(bucketNameIndex), Uri.parse("device://" + data.getString(dataIndex))));
                    }
                }

                // Each load replaces the adapter, including the placeholder from onCreateView, so
                // the listener must be attached again here.
                albumAdapter = new AlbumAdapter(this.getActivity(), albumItems);
                recyclerView.setAdapter(albumAdapter);
                albumAdapter.setListener(adapterListener);
                break;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadFinished(loader, (Cursor) data);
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
        if (container == null) {
            // With no container there is nothing to attach to, so no view is created.
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_image_albums, container, false);
        recyclerView = (MyRecyclerView) view.findViewById(R.id.itemlist);

        // Set-up the grid view adapter that backs the grid view
        albumAdapter = new AlbumAdapter(this.getActivity(), null);

        // This adapter is built with null items and stands in until handleLoadFinished installs a
        // populated one.
        recyclerView.setAdapter(albumAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        recyclerView.setEmptyView(view.findViewById(R.id.emptyView));
        recyclerView.setLoadingView(view.findViewById(R.id.loadingView));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets whichever adapter is current, either the placeholder or the last loaded one, and
        // clears ImageLoader's static cache.
        albumAdapter.reset();
        ImageLoader.clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
