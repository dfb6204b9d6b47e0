/*
 * Binds MediaStore artist rows into ArtistViewHolder rows. CursorRecyclerAdapter moves the cursor
 * to the row's position before calling bindViewHolder, so bindArtist only reads the current row.
 * The cursor must have an _ID column, which the base constructor checks.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;

public class ArtistAdapter extends CursorRecyclerAdapter {
	private LayoutInflater inflater;
	private Context context;
	int screenWidth;
	int screenHeight;
	ImageLoader imageLoader;
	ItemListener listener;

	public ArtistAdapter(Context context,Cursor cursor) {
		super(cursor);
		inflater = LayoutInflater.from(context);
		this.context = context;
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		imageLoader = ImageLoader.getInstance(context, null);
	}
	
	public ArtistViewHolder createHolder(ViewGroup parent,int viewType) {
		View v
		= inflater.inflate(R.layout.audio_artist_item,parent ,false);
		return new ArtistViewHolder(this,v);
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
		// The cast holds because onCreateViewHolder only ever returns the ArtistViewHolder built
		// by createHolder.
		bindArtist((ArtistViewHolder)holder, cursor);
	}
	
	public void bindArtist(ArtistViewHolder holder,Cursor cursor) {
		// The id and name are kept on the holder so the item listener can read them on click.
		long id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
		String artist  = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.ArtistColumns.ARTIST));
		holder.setId(id);
		holder.setArtist(artist);
		holder.artistView.setText(artist);
	}
	
	/**
	 * Holders read this field at click time, so a listener set later still receives clicks; null
	 * drops them.
	 */
	public void setListener(ItemListener listener) {
		this.listener = listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
