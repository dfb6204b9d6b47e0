/*
 * Shows video buckets from the shared external video store. onCreateView builds an empty grid with
 * its empty and loading views. onActivityCreated starts loader 1 and shows the loading view.
 * onLoadFinished passes the cursor to buildAlbums, which keeps one Album per bucket and swaps in a
 * new adapter. Taps reach adapterListener, which is reattached to every new adapter. onPause
 * releases the adapter and clears the image cache.
 */
package dalmeza.com.dalmeza.ui.library;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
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
import dalmeza.com.dalmeza.ui.adapters.Album;
import dalmeza.com.dalmeza.ui.adapters.VideoAlbumAdapter;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.views.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Lists one album per media bucket in a two-column grid. The grid is refilled when onLoadFinished
 * passes a cursor to buildAlbums.
 */
public class VideoAlbumsFragment extends Fragment
        implements LoaderManager.LoaderCallbacks {


    MyRecyclerView recyclerView;
    /**
     * Replaced on every load, so a reference held elsewhere can point to an old grid.
     */
    private VideoAlbumAdapter adapter;
    public VideoAlbumsFragment() {
        // Required empty public constructor
    }

    @Override
    public Loader onCreateLoader(int loaderId, Bundle args) {
        Uri uri;
        String select;
        List<String> whereArgsList;
        String[] whereArgs =null;
        // All videos on shared external storage, with no selection.
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        select = null;  // no filter
        // An empty list, so whereArgs becomes an empty array rather than null.
        whereArgsList = new ArrayList<String>();
        if(whereArgsList != null)
            whereArgs = whereArgsList.toArray(new String[whereArgsList.size()]);
        // Five columns are requested, but buildAlbums reads only _ID, BUCKET_DISPLAY_NAME and
        // BUCKET_ID. A null sort order leaves row order, and so album order, to the provider.
        return new CursorLoader(getActivity(),uri,new String[]{MediaStore.Video.VideoColumns._ID,MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,MediaStore.Video.VideoColumns.BUCKET_ID,MediaStore.Images.Media.DATA,MediaStore.Video.Media.TITLE},select,whereArgs,null);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Only loader id 1 is handled; any other id leaves the grid unchanged.
     */
    public void buildAlbums(Loader loader,Cursor data) {
        switch(loader.getId()) {
            case 1:
                // A HashMap accepts a null key, so rows with no bucket id also collapse into a
                // single album.
                Map<String,Boolean> uniqueIds = new HashMap<String, Boolean>();
                List<Album> list = new LinkedList<Album>();
                // The three columns are in the projection from onCreateLoader, so these lookups
                // find them.
                int bucketIdIndex = data.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
                int bucketNameIndex = data.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                int thumbIdIndex = data.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                // Rewind first so the scan covers every row even if the cursor was read before.
                data.moveToPosition(-1);
                while(data.moveToNext()) {
                    String bucketId = data.getString(bucketIdIndex);
                    // The first row seen for a bucket supplies the album name and the _ID passed
                    // as its third argument; later rows of that bucket are skipped. Rows with
                    // buckets A, B, A give two albums, A then B.
                    if(!uniqueIds.containsKey(bucketId)) {
                        uniqueIds.put(bucketId,true);
                        // Album takes the bucket id, the name and the first video id, in that
                        // order.
                        list.add(new Album(bucketId,data.getString(bucketNameIndex),data.getString(thumbIdIndex)));
                    }
                }

                // A fresh adapter replaces the old one, and setAdapter re-evaluates the empty and
                // loading views for the new item count.
                adapter = new VideoAlbumAdapter(getActivity(),list);
                recyclerView.setAdapter(adapter);
                // A new adapter starts with no listener, so the listener is set again on every
                // rebuild.
                adapter.setListener(adapterListener);
                break;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader is the CursorLoader built in onCreateLoader, so its data is a Cursor.
        buildAlbums(loader, (Cursor)data);
    }

    /**
     * One instance is shared by every adapter this fragment creates.
     */
    private ItemListener adapterListener = new AlbumSelectionListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id must match case 1 in buildAlbums. If a loader with this id already has data,
        // initLoader delivers it again to onLoadFinished.
        getLoaderManager().initLoader(1,null,this);
        // This runs after the load is requested. It hides the empty view until the next adapter
        // change hides the loading view again.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container no view is built, and recyclerView and adapter stay unset.
        if(container == null) {
            return null;
        }
        // The layout must contain a MyRecyclerView with id itemlist, plus emptyView and
        // loadingView.
        View v = inflater.inflate(R.layout.fragment_image_albums,container,false);
        recyclerView = (MyRecyclerView) v.findViewById(R.id.itemlist);
        // A null list counts as zero items, so the grid has an adapter before the first load
        // finishes.
        adapter = new VideoAlbumAdapter(getActivity(),null);
        recyclerView.setAdapter(adapter);
        // Two columns, which matches the half-screen thumbnail width in VideoAlbumAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recyclerView.setEmptyView(v.findViewById(R.id.emptyView));
        // The loading view is set last. Every state check hides a visible loading view, so the
        // earlier setAdapter and setEmptyView calls would otherwise hide it at once.
        recyclerView.setLoadingView(v.findViewById(R.id.loadingView));
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Called on whichever adapter the last load installed.
        adapter.release();
        // Called on the ImageLoader class, not on the adapter's instance.
        ImageLoader.clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
