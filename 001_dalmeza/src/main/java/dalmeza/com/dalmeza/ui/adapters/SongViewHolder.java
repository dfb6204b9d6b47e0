/*
 * Holds one song row's views and the path, album id, artist and album set by SongAdapter.bindSong
 * for listeners to read. A row click calls the listener's onItemClick. A click on the more-actions
 * button opens the adapter's shared popup menu, and picking any item in it calls onItemMenuSelect.
 * Both kinds of click are ignored while the adapter has no listener.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;

public class SongViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {
	public View container;
	public TextView titleView;
	public TextView durationView;
	public TextView subtitleView;
	private ImageButton moreButton;
	final SongAdapter adapter;
	private String path;
	private long albumId;
	private String artist;
	private String album;

	public SongViewHolder(SongAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		container = itemView.findViewById(R.id.container);
		titleView = (TextView)itemView.findViewById(R.id.title);
		durationView = (TextView)itemView.findViewById(R.id.duration);
		subtitleView = (TextView)itemView.findViewById(R.id.subtitle);
		moreButton = (ImageButton)itemView.findViewById(R.id.more_actions);
		itemView.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	public String getArtist() {
		return artist;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}
	public void setArtist(String artist) {
		this.artist = artist==null?"":artist;
		updateSubtitle();
	}

	public void updateSubtitle() {
		String subtitle = "";
		// Fields are null only before their first set, e.g. artist while setAlbum runs first on a
		// fresh holder.
		subtitle+=(this.artist!=null?this.artist:"");
		// The separator needs both parts non-empty: artist "A" and album "B" give "A - B", while
		// an empty artist with album "B" gives "B".
		subtitle+=(this.artist!=null && this.album!=null && !this.artist.equals("") && !this.album.equals("")?" - ":"");
		subtitle+=album!=null?album:"";
		subtitleView.setText(subtitle);
	}

	public void setAlbum(String album) {
		this.album = album==null?"":album;
		updateSubtitle();
	}

	public String getAlbum() {
		return album;
	}

	public void setPath(String path) {
		this.path = path;
	}
	public String getPath() {
		return path;
	}
	
	public long getAlbumId(){
		return albumId;
	}
	@Override
	public void onClick(View view) {
		if (adapter.listener!=null) {
			if (view.getId() == R.id.more_actions) {
				// The previous menu is dismissed before the shared reference is replaced, so an
				// older menu is not left open.
				if (adapter.popupMenu!=null) {
					adapter.popupMenu.dismiss();
				}
				adapter.popupMenu = new PopupMenu(view.getContext(), view);
				adapter.popupMenu.inflate(R.menu.song_item_context_menu);
				adapter.popupMenu.setOnMenuItemClickListener(this);
				adapter.popupMenu.show();
			}  else {
				adapter.listener.onItemClick(this);
			}
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		adapter.listener.onItemMenuSelect(this);
		// Returning true marks the menu click as handled.
		return true;
	}

}
