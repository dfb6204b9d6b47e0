/*
 * Lists the videos of one MediaStore bucket in a two-column grid, loaded by a CursorLoader with id
 * 1. The list can be narrowed by a title search from the action bar. setBucketId() and
 * setFilterText() change the query fields and restart the loader, and onCreateLoader() reads them.
 * The bucket id survives recreation through the saved state, and each clicked item becomes a Cast
 * MediaInfo for MainActivity.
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.adapters.VideoAdapter;
import dalmeza.com.dalmeza.ui.adapters.VideoViewHolder;
import dalmeza.com.dalmeza.ui.views.MyRecyclerView;
import dalmeza.com.dalmeza.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
  private VideoAdapter adapter;
  private ItemListener itemListener = new VideoItemListener( this );
  MyRecyclerView recyclerView;
  TextView filterView;
  /**
   * Null and empty both mean no bucket is chosen; onCreateLoader() replaces either with a
   * placeholder id.
   */
  private String bucketId;
  /**
   * Null means no title filter; it is not saved with the instance state.
   */
  private String filterText = null;

  /**
   * Every item is described as a buffered video/mp4 movie; the poster image is added only when
   * poster is non-null.
   */
  private static MediaInfo buildMediaInfo( Uri uri, String title, Uri poster ) {
    MediaMetadata metadata =
        new MediaMetadata( MediaMetadata.MEDIA_TYPE_MOVIE );
    metadata.putString( MediaMetadata.KEY_TITLE, title );
    if ( null != poster ) {
      metadata.addImage( new WebImage( poster ) );
    }

    return new MediaInfo.Builder( uri.toString() )
        .setStreamType( MediaInfo.STREAM_TYPE_BUFFERED )
        .setContentType( "video/mp4" )
        .setMetadata( metadata )
        .build();
  }

  MediaInfo mediaInfoFor( RecyclerView.ViewHolder holder ) {
    VideoViewHolder videoHolder = (VideoViewHolder)holder;
    String title = videoHolder.getTitle();
    String path = videoHolder.getPath();
    // The holder's path becomes the MediaInfo content id, and its uri becomes the poster image.
    String uri = videoHolder.getUri();
    return buildMediaInfo( Uri.parse( path ), title, Uri.parse(uri) );
  }

  @Override
  public Loader<Cursor> onCreateLoader( int id, Bundle args ) {
    // Because the field itself is assigned, the placeholder is what onSaveInstanceState() stores
    // afterwards.
    if ( bucketId == null || bucketId.equals( "" ) ) {
      bucketId = "-12342001"; // choose something that is 0 results
    }
    String where = MediaStore.Video.Media.BUCKET_ID + "=?";
    List<String> whereArgs = new ArrayList<String>();
    whereArgs.add( bucketId );
    // Example: bucket 7 and filter "cat" give BUCKET_ID=?AND (TITLE LIKE ?) with args 7 and %cat%.
    // Without a filter, only the bucket clause and its one arg remain.
    if ( null != filterText ) {
      where = ( null == where ? "" : where ) + "AND ("
              + MediaStore.Video.Media.TITLE + " LIKE ?)";
      whereArgs.add( "%" + filterText + "%" );
    } else {
      where = MediaStore.Video.Media.BUCKET_ID + "=?";
    }

    // No sort order is given, so rows come in the provider's default order.
    return new CursorLoader(
        getActivity(),
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        new String[] {
          MediaStore.Video.Media._ID,
          MediaStore.Video.Media.DATA,
          MediaStore.Video.Media.TITLE },
        where,
        ( whereArgs != null ) ? whereArgs.toArray( new String[whereArgs.size()] ) : null,
        null );
  }

  public void updateFilterView() {
    if ( null != filterView ) {
      filterView.setText( null == filterText ? "" : filterText );
      filterView.setVisibility( filterText == null ? View.GONE : View.VISIBLE );
    }
  }

  @Override
  public void onLoaderReset( Loader<Cursor> cursorLoader ) {
    adapter.swapCursor( null );
  }

  @Override
  public void onLoadFinished( Loader<Cursor> loader, Cursor cursor ) {
    // Loader id 1 is the only one this fragment creates, so any other id is ignored.
    switch (loader.getId()) {
      case 1:
        adapter.swapCursor( cursor );
        break;
    }
  }

  public void setBucketId( String id ) {
    // Unlike setFilterText(), this method checks recyclerView, so it may be called before the
    // views exist.
    bucketId = id;
    if ( null != getActivity() ) {
      getLoaderManager().restartLoader( 1, null, this );
      if ( null != recyclerView ) {
        recyclerView.showLoading();
      }
    }
  }

  public void setFilterText( String filterText ) {
    this.filterText = filterText;
    if ( null != getActivity() ) {
      getLoaderManager().restartLoader( 1, null, this );
      recyclerView.showLoading();
    }
    updateFilterView();
  }

  @Override
  public void onActivityCreated( Bundle savedInstanceState ) {
    super.onActivityCreated( savedInstanceState );
    // initLoader reuses a loader with id 1 if the LoaderManager already has one; otherwise it
    // calls onCreateLoader().
    getLoaderManager().initLoader( 1, null, this );
    recyclerView.showLoading();
  }

  @Override
  public void onAttach( Activity activity ) {
    super.onAttach( activity );
  }

  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    // Restores the bucket saved in onSaveInstanceState(); a saved empty string stands for no
    // bucket.
    if ( null != savedInstanceState ) {
      bucketId = savedInstanceState.getString( "BUCKET_ID" );
    }
    // Needed for onCreateOptionsMenu() to add the search item.
    setHasOptionsMenu( true );
  }

  @Override
  public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
    // A new SearchView is built each time the menu is created and is always shown in the action
    // bar; only submitted queries reach the fragment.
    MenuItem item = menu.add( getActivity().getString( R.string.search ) );
    item.setIcon( android.R.drawable.ic_menu_search );
    MenuItemCompat.setShowAsAction( item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS );
    SearchView searchView = new SearchView( getActivity() );
    searchView.setOnQueryTextListener( new VideoSearchQueryListener( this ) );
    MenuItemCompat.setActionView( item, searchView );

    super.onCreateOptionsMenu( menu, inflater );
  }

  @Override
  public View onCreateView( LayoutInflater inflater, final ViewGroup container,
                            Bundle savedInstanceState ) {

    View contentView = null;
    // With no container nothing is inflated and null is returned.
    if ( container != null ) {
      contentView = inflater.inflate( R.layout.fragment_videos, container, false );
      recyclerView = (MyRecyclerView)contentView.findViewById( R.id.itemlist );
      adapter = new VideoAdapter( getActivity(), null );
      filterView = (TextView)contentView.findViewById( R.id.filter_text );
      filterView.setOnClickListener( new FilterClearClickListener(this) );
      recyclerView.setAdapter( adapter );
      adapter.setListener( itemListener );
      recyclerView.setLayoutManager( new GridLayoutManager( getActivity(), 2 ) );
      recyclerView.setEmptyView( contentView.findViewById(R.id.emptyView) );
      recyclerView.setLoadingView( contentView.findViewById(R.id.loadingView) );
    }

    return contentView;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
    adapter.dismissPopup();
    ImageLoader.clearCache();
  }

  @Override
  public void onSaveInstanceState( Bundle outState ) {
    super.onSaveInstanceState( outState );
    // Null is stored as an empty string, which onCreateLoader() treats the same as null.
    outState.putString( "BUCKET_ID", ( null != bucketId ) ? bucketId : "" );
  }
}
