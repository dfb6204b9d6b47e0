/*
 * Binds MediaStore album rows into AlbumViewHolder rows: it stores id, album and artist on the
 * holder, sets the two text views and loads a cover image through ImageLoader. The screen width is
 * captured once at construction and sizes every thumbnail.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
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
import dalmeza.com.dalmeza.image.MediaUtils;

public class AudioAlbumAdapter extends CursorRecyclerAdapter {
	private LayoutInflater inflater;
	private Context context;
	int screenWidth;
	int screenHeight;
	ImageLoader imageLoader;
	ItemListener listener;

	public AudioAlbumAdapter(Context context,Cursor cursor) {
		super(cursor);
		inflater = LayoutInflater.from(context);
		this.context = context;
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		imageLoader = ImageLoader.getInstance(context, null);
	}
	
	public AlbumViewHolder createHolder(ViewGroup parent,int viewType) {
		View v
		= inflater.inflate(R.layout.audio_album_item,parent ,false);
		return new AlbumViewHolder(this,v);
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
		bindAlbum((AlbumViewHolder)holder, cursor);
	}
	
	public void bindAlbum(AlbumViewHolder holder,Cursor cursor) {
		String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ARTIST));
		long id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
		String album  = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM));
		// ALBUM_ART is null when the album has no cover, and that choice drives the two branches
		// below.
		String art = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
		holder.setId(id);
		holder.setAlbum(album);
		holder.setArtist(artist);
		String uri = art!=null?"device://"+art:null;
		holder.albumView.setText(album);
		holder.artistView.setText(artist);
		if (uri!=null) {
			// Both branches set both visibilities because holders are recycled: a row that last
			// showed the placeholder must hide it again.
			holder.noThumbnail.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.VISIBLE);
			// Width is half the screen, e.g. 1080 px gives 540, and height comes from the
			// thumbnail's layout params; centerCrop fills that box.
			imageLoader.load(MediaUtils.toFileUri(Uri.parse(uri))).resize(screenWidth/2, holder.thumbnail.getLayoutParams().height).centerCrop().into(holder.thumbnail);
		} else {
			holder.noThumbnail.setVisibility(View.VISIBLE);
			holder.thumbnail.setVisibility(View.VISIBLE);
			// Without stored art, the image comes from MediaUtils.getMusicArtUri for the album
			// name, and the placeholder stays visible as well.
			String artPath = MediaUtils.getMusicArtUri(album);
			imageLoader.load(MediaUtils.toFileUri(Uri.parse(artPath)))
			.resize(screenWidth/2, holder.thumbnail.getLayoutParams().height).centerCrop().into(holder.thumbnail);
		}
	}

	public void setListener(ItemListener listener) {
		this.listener = listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	
}
