/*
 * Holds an artist row's name view plus the id and name set by ArtistAdapter.bindArtist. Only the
 * name view takes clicks, and they go to the adapter's listener when it is not null.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;

public class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	TextView artistView;
	private long id;
	private String artist;
	final ArtistAdapter adapter;
	public ArtistViewHolder(ArtistAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		artistView = (TextView)itemView.findViewById(R.id.artist);
		// Clicks elsewhere in the row are not handled.
		artistView.setOnClickListener(this);
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public void setId(long id) {
		this.id = id;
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
