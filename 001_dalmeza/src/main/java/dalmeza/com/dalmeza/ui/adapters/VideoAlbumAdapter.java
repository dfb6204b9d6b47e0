package dalmeza.com.dalmeza.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;

import java.util.List;

/**
 * List-backed grid adapter; items must hold Album objects, or bindAlbum fails on the cast.
 */
public class VideoAlbumAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    /**
     * May be set after setAdapter, as VideoAlbumsFragment does; it stays null until then.
     */
    ItemListener listener;
    /**
     * A null list counts as zero items.
     */
    List items = null;
    int screenWidth;
    int screenHeight;
    ImageLoader imageLoader;
    private LayoutInflater inflater;
    private Context context;

    public VideoAlbumAdapter(Context context, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // One loader is shared by every cell this adapter binds.
        imageLoader = ImageLoader.getInstance(context, null);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    public void release() {
    }

    public void bindAlbum(CategoryViewHolder holder, int position) {
        // The cast requires every list entry to be an Album.
        Album album = (Album)this.items.get(position);
        holder.setPath("video://" + album.firstVideoId.toString());
        holder.setLoader(imageLoader);
        holder.setBucketId(album.bucketId);
        holder.setSubtitle(album.title);
        holder.getTitle().setText(album.title);
        // Image width is half the screen width; the height is taken from the image's layout
        // params.
        imageLoader.load(MediaUtils.toFileUri(Uri.parse(holder.getPath())))
                .resize(screenWidth / 2, holder.image.getLayoutParams().height).centerCrop()
                .into(holder.image);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public CategoryViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View itemView = inflater.inflate(R.layout.grid_item_videos_album, parent, false);
        return new CategoryViewHolder(this, itemView);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {
        bindAlbum(viewHolder, position);
    }

}
