package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;

/**
 * Row holder for VideoAlbumAdapter. Clicks go to the adapter's listener, read at click time, and are
 * dropped while it is null.
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	private TextView title;
	ImageView image;
	String bucketId;
	String subtitle;
	ImageLoader loader;
	String path;
	final VideoAlbumAdapter adapter;
	public CategoryViewHolder(VideoAlbumAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		// The row layout must provide views with ids img and title.
		image =(ImageView) itemView.findViewById(R.id.img);
		title = (TextView) itemView.findViewById(R.id.title);
		itemView.setOnClickListener(this);
	}
	/**
	 * bucketId, path and subtitle are only stored here for click handlers to read.
	 */
	public String getBucketId() {
		return bucketId;
	}
	public void setLoader(ImageLoader loader) {
		this.loader = loader;
	}
	public String getPath() {
		return path;
	}
	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}
	public TextView getTitle() {
		return title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setPath(String path) {
		this.path = path;
	}
	@Override
	public void onClick(View view) {
		if (adapter.listener!=null){
			adapter.listener.onItemClick(this);
		}
			
	}
}
