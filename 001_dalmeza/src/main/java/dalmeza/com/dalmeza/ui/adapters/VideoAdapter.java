/*
 * Turns rows of a MediaStore video cursor into grid cells. The file path, title and id of each row
 * are copied into a VideoViewHolder, and the thumbnail is requested from ImageLoader. The adapter
 * also holds the listener and the single popup menu that its view holders read and replace.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;

public class VideoAdapter extends CursorRecyclerAdapter {

    ItemListener listener;
    /**
     * Screen size is read only once, in the constructor, so a later rotation does not change the
     * thumbnail width.
     */
    int screenWidth;
    int screenHeight;
    ImageLoader imageLoader;
    private LayoutInflater inflater;
    private Context context;
    PopupMenu popupMenu;

    public VideoAdapter(Context context, Cursor cursor) {
        super(cursor);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        imageLoader = ImageLoader.getInstance(context, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    /**
     * Lets the host close whichever row popup is open; it does nothing if no popup has been shown
     * yet.
     */
    public void dismissPopup() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        bindVideo((VideoViewHolder) viewHolder, cursor);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public VideoViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.grid_item_videos, parent, false);
        return new VideoViewHolder(this, itemView);
    }

    public void bindVideo(VideoViewHolder holder, Cursor cursor) {
        holder.setPath("device://" + cursor.getString(cursor
                .getColumnIndex(MediaStore.Video.Media.DATA)));
        holder.setTitle(cursor.getString(cursor
                .getColumnIndex(MediaStore.Video.Media.TITLE)));

        holder.getTitleView().setText(holder.getTitle());
        holder.setUri("video://" + cursor.getInt(cursor
                .getColumnIndex(MediaStore.Video.Media._ID)));
        imageLoader.load(holder.getUri())
                .resize(screenWidth / 2, holder.thumbnail.getLayoutParams().height).centerCrop()
                .into(holder.thumbnail);
    }

}
