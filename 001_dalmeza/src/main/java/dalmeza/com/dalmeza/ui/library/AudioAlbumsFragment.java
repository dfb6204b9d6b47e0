/*
 * Shows the device's audio albums in a two-column grid, loaded from MediaStore by a CursorLoader
 * with id 1. The list can be narrowed by artist and by text. setArtist() and setTextFilter()
 * change those fields, restart the loader and refresh the two filter labels, and onCreateLoader()
 * reads the fields to build the query. Clicks go to small listeners that call back into
 * MainActivity or into this fragment.
 */
package dalmeza.com.dalmeza.ui.library;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.ui.adapters.AudioAlbumAdapter;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.views.MyRecyclerView;
import dalmeza.com.dalmeza.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AudioAlbumsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

  private AudioAlbumAdapter adapter;
  MyRecyclerView recyclerView;
  TextView textFilterView;
  TextView artistFilterView;
  private ItemListener itemListener = new AlbumItemListener( this );
  /**
   * Any negative id means no artist filter; both the query and the artist label test artistId >=
   * 0.
   */
  private long artistId = -1L;
  /**
   * Null means no text filter; an empty string still filters, matching any non-null album or
   * artist with LIKE '%%'.
   */
  private String textFilter = null;
  private String artistName;

  @Override
  public Loader<Cursor> onCreateLoader( int id, Bundle args ) {
    // Example: artistId 5 and textFilter "rock" give ARTIST_ID=? AND (ALBUM LIKE ? OR ARTIST LIKE
    // ?) with args 5, %rock%, %rock%. With neither set, where stays null and the args array is
    // empty, so all albums load, sorted by ALBUM.
    String where = null;
    List<String> whereArgs = new ArrayList<String>();
    // op stays empty unless the artist clause was added, so the text clause is joined with AND
    // only when one is needed.
    String op = "";
    if ( artistId >= 0 ) {
      where = MediaStore.Audio.AudioColumns.ARTIST_ID + "=?";
      whereArgs.add( "" + artistId );
      op = " AND ";
    }
    if ( null != textFilter ) {
      where = ( where == null ? "" : where ) + op +
              "(" + MediaStore.Audio.Albums.ALBUM + " LIKE ? OR " +
              MediaStore.Audio.Artists.ARTIST + " LIKE ?" + ") ";
      // The same pattern fills both placeholders; any % or _ in the filter acts as a LIKE
      // wildcard.
      whereArgs.add( "%" + textFilter + "%" );
      whereArgs.add( "%" + textFilter + "%" );
    }
    return new CursorLoader(
        getActivity(),
        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
        new String[] {
          BaseColumns._ID,
          MediaStore.Audio.Albums.ALBUM,
          MediaStore.Audio.Artists.ARTIST,
          MediaStore.Audio.Albums.ALBUM_ART },
        where,
        whereArgs.toArray( new String[whereArgs.size()] ),
        MediaStore.Audio.Albums.ALBUM );
  }

  public void updateLabels() {
    if ( null != artistFilterView ) {
      artistFilterView.setText( artistName );
      artistFilterView.setVisibility( artistId >= 0 ? View.VISIBLE : View.GONE );
    }
    if ( null != textFilterView ) {
      textFilterView.setText( ( null == textFilter ) ? "" : textFilter );
      textFilterView.setVisibility( ( null == textFilter ) ? View.GONE : View.VISIBLE );
    }
  }

  public void setArtist( long id, String name ) {
    // An unchanged id returns early, so a new name with the same id is not shown and no reload
    // happens.
    if ( artistId != id ) {
      artistId = id;
      artistName = name;
      // Before attachment only the fields change; onActivityCreated() later starts the loader with
      // them.
      if ( null != getActivity() ) {
        getLoaderManager().restartLoader( 1, null, this );
      }
      updateLabels();
    }
  }

  @Override
  public void onLoaderReset( Loader<Cursor> cursorLoader ) {
    adapter.swapCursor( null );
  }

  @Override
  public void onLoadFinished( Loader<Cursor> loader, Cursor cursor ) {
    switch (loader.getId()) {
      // Loader id 1 is the only one this fragment creates; any other id is ignored.
      case 1:
        adapter.swapCursor( cursor );
        break;
    }
  }

  public void setTextFilter( String textFilter ) {
    this.textFilter = textFilter;
    if ( null != getActivity() ) {
      getLoaderManager().restartLoader( 1, null, this );
      // recyclerView is used unchecked, so this needs onCreateView() to have run.
      recyclerView.showLoading();
    }
    updateLabels();
  }

  @Override
  public void onActivityCreated( Bundle savedInstanceState ) {
    super.onActivityCreated( savedInstanceState );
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
  }

  @Override
  public View onCreateView( LayoutInflater inflater, final ViewGroup container,
                            Bundle savedInstanceState ) {

    View contentView = null;
    // With no container nothing is inflated and null is returned, leaving the view fields unset.
    if ( container != null ) {
      contentView = inflater.inflate( R.layout.fragment_audio, container, false );
      artistFilterView = (TextView)contentView.findViewById( R.id.filter_artist );
      artistFilterView.setOnClickListener( new AllArtistsClickListener( this ) );
      textFilterView = (TextView)contentView.findViewById( R.id.filter_text );
      textFilterView.setOnClickListener( new AlbumTextFilterClickListener(this) );
      ( (TextView)contentView.findViewById( R.id.emptyView ) ).setText( contentView.getContext().getString( R.string.no_albums_found ) );

      recyclerView = (MyRecyclerView)contentView.findViewById( R.id.itemlist );
      adapter = new AudioAlbumAdapter( getActivity(), null );
      recyclerView.setAdapter( adapter );
      adapter.setListener( itemListener );
      recyclerView.setLayoutManager( new GridLayoutManager( getActivity(), 2 ) );

      // Labels are set right away, since setArtist() or setTextFilter() may have run before the
      // views existed.
      updateLabels();
      recyclerView.setEmptyView( contentView.findViewById( R.id.emptyView ) );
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
    // Clears the static ImageLoader cache on each pause, as VideosFragment also does.
    ImageLoader.clearCache();
  }

  @Override
  public void onSaveInstanceState( Bundle outState ) {
    super.onSaveInstanceState( outState );
  }
}
