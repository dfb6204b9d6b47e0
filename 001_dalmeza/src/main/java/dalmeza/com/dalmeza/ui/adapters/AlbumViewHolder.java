/*
 * Holds one album row's views and the id, artist and album that AudioAlbumAdapter.bindAlbum stores
 * for click handlers to read. A click anywhere on the row goes to the adapter's listener, which is
 * read at click time, and the click is dropped while it is null.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	ImageView thumbnail;
	TextView artistView;
	private long id;
	private String artist;
	TextView albumView;
	/**
	 * Placeholder that bindAlbum shows when the album has no stored art and hides when it has.
	 */
	View noThumbnail;
	private String album;
	final AudioAlbumAdapter adapter;
	public AlbumViewHolder(AudioAlbumAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		thumbnail = (ImageView)itemView.findViewById(R.id.img);
		artistView = (TextView)itemView.findViewById(R.id.artist);
		albumView = (TextView)itemView.findViewById(R.id.album);
		noThumbnail = itemView.findViewById(R.id.nothumbnail);
		itemView.setOnClickListener(this);
	}
	public String getArtist() {
		return artist;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}	
	public String getAlbum() {
		return album;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public long getId() {
		return id;
	}
	@Override
	public void onClick(View view) {
		if (adapter.listener!=null) {
			adapter.listener.onItemClick(this);
		}
	}
}
