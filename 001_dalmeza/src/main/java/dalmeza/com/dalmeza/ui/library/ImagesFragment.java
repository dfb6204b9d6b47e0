/*
 * Shows the device's images from one media-store bucket in a two-column grid and sends a tapped
 * image to the main activity for playback or queueing. A cursor loader queries the external images
 * provider filtered by the current bucket id, and its result is swapped into the grid adapter. The
 * bucket id is the state everything shares: setBucketId restarts the query, onSaveInstanceState
 * keeps it, onCreate restores it. ImagesListener turns row events into media through
 * buildMediaInfo.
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
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.MediaInfo;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.ui.adapters.ImageGridAdapter;
import dalmeza.com.dalmeza.ui.adapters.ImageViewHolder;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.views.MyRecyclerView;
import dalmeza.com.dalmeza.image.CastMediaBuilder;
import dalmeza.com.dalmeza.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public ImagesFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container no view is built and null is returned, so itemList and adapter stay
        // unset.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_images, container, false);
        itemList = (MyRecyclerView)view.findViewById(R.id.itemlist);
        // The adapter starts with no cursor; rows appear only once onLoadFinished swaps in the
        // query result.
        adapter = new ImageGridAdapter(getActivity(), null);
        itemList.setAdapter(adapter);
        adapter.setListener(listener);
        itemList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        itemList.setEmptyView(view.findViewById(R.id.emptyView));
        itemList.setLoadingView(view.findViewById(R.id.loadingView));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader id 1 used here and in setBucketId must equal the case in updateCursor, which
        // forwards data only from loader 1.
        getLoaderManager().initLoader(1, null, this);
        itemList.showLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The restored value may be "", since onSaveInstanceState writes "" for a null id;
        // onCreateLoader treats null and "" alike as no bucket chosen.
        if (savedInstanceState != null) {
            bucketId = savedInstanceState.getString("BUCKET_ID");
        }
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
        adapter.dismissMenu();
        ImageLoader.clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BUCKET_ID", bucketId != null ? bucketId : "");
    }

    /**
     * The image's path is used twice, as the media content URI and as its picture, with the row's
     * title as the name.
     */
    MediaInfo buildMediaInfo(RecyclerView.ViewHolder holder) {
        ImageViewHolder viewHolder = (ImageViewHolder)holder;
        String title = viewHolder.getTitle();
        String path = viewHolder.getPath();
        return CastMediaBuilder.build(Uri.parse(path), title, Uri.parse(path));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // default bucket when none has been chosen
        if (bucketId == null || bucketId.equals(""))
            bucketId = "-12342001";

        // With one placeholder and one argument, a bucket id of "42" gives the selection
        // BUCKET_ID=? bound to {"42"}, so only images in that bucket match.
        String imagesSelection = MediaStore.Images.Media.BUCKET_ID + "=?";
        List<String> selectionArgsList = new ArrayList<>();
        selectionArgsList.add(bucketId);
        String selectionArgs[] = selectionArgsList != null ? selectionArgsList.toArray(new String[selectionArgsList.size()]) : null;
        String [] projection;

        // WIDTH and HEIGHT are requested only on Jelly Bean or newer; older devices get the five
        // shared columns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            projection = new String[] {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT
            };
        else
            projection = new String[] {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.TITLE
            };

        // The sort order is null, so rows come in the provider's default order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            return new CursorLoader(getActivity(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, imagesSelection, selectionArgs, null);
        else
            return new CursorLoader(getActivity(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, imagesSelection, selectionArgs, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the adapter drops its cursor so it no longer reads data the loader is
        // releasing.
        adapter.swapCursor(null);
    }

    private void updateCursor(Loader<Cursor> loader, Cursor data) {
        // Any other loader id is ignored, so its data never reaches the grid.
        switch(loader.getId()){
            case 1:
                adapter.swapCursor(data);
                break;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        updateCursor(loader, data);
    }

    /**
     * Before the fragment is attached the id is only stored and is picked up when
     * onActivityCreated starts the loader; once attached the query is restarted at once with the
     * new bucket.
     */
    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
        if (getActivity() != null) {
            getLoaderManager().restartLoader(1, null, this);
            itemList.showLoading();
        }
    }

    /**
     * Null or "" means no bucket has been chosen yet.
     */
    private String bucketId = null;
    private ImageGridAdapter adapter;
    private ItemListener listener = new ImagesListener(this);
    MyRecyclerView itemList;
}
