/*
 * Binds MediaStore audio rows into SongViewHolder rows and owns the one popup menu shared by all
 * its rows. SongViewHolder dismisses any open menu before opening a new one, so at most one is
 * shown at a time. dismissMenu lets the owner close it.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dalmeza.com.dalmeza.R;

public class SongAdapter extends CursorRecyclerAdapter {
	private LayoutInflater inflater;
	private Context context;
	ItemListener listener;
	PopupMenu popupMenu;
	public SongAdapter(Context context,Cursor cursor) {
		super(cursor);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public SongViewHolder createHolder(ViewGroup parent,int viewType) {
		View v
		= inflater.inflate(R.layout.audio_song_item,parent ,false);
		return new SongViewHolder(this,v);
	}
	
	public void dismissMenu() {
		if (this.popupMenu!=null) {
			this.popupMenu.dismiss();
		}
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
		bindSong((SongViewHolder)holder, cursor);
	}
	
	public void bindSong(SongViewHolder holder,Cursor cursor) {
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
		path = "device://"+path;
		long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
		String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
		String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
		String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
		long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
		
		holder.setPath(path);
		holder.setAlbumId(albumId);
		holder.titleView.setText(title);
		// setAlbum and setArtist each rebuild the subtitle, so it is complete only after the
		// second call.
		holder.setAlbum(album);
		holder.setArtist(artist);
		// Duration is in milliseconds, and integer division gives whole seconds, e.g. 215999 ms
		// gives 215, shown as "03:35".
		holder.durationView.setText(DateUtils.formatElapsedTime(duration/1000));
	}

	public void setListener(ItemListener listener) {
		this.listener = listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
