/*
 * Shows device images from a MediaStore cursor in a RecyclerView grid of ImageViewHolder cells.
 * Binding reads the file path and title, caps the thumbnail to half the screen width with a
 * matching height when size columns exist, and loads it through the shared ImageLoader. The
 * holders replace the single popupMenu field on long press.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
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
import dalmeza.com.dalmeza.image.MediaUtils;

public class ImageGridAdapter extends CursorRecyclerAdapter {

    /**
     * Shared by all holders so only one menu is open at a time. dismissMenu closes it from
     * outside.
     */
    PopupMenu popupMenu;
    ImageLoader imageLoader;
    int screenHeight;
    int screenWidth;
    private LayoutInflater inflater;

    ItemListener listener;


    public ImageGridAdapter(Context context, Cursor cursor) {

        super(cursor);
        inflater = LayoutInflater.from(context);


        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        imageLoader= ImageLoader.getInstance(context);
    }

    public ImageViewHolder newViewHolder(ViewGroup parent, int viewType){

        final View view = inflater.inflate(R.layout.grid_item_images, parent, false);
        return new ImageViewHolder(this,view);

    }


    public void dismissMenu(){
        if(popupMenu!=null){
            popupMenu.dismiss();
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindItem((ImageViewHolder)holder, cursor);

    }
    public void bindItem(ImageViewHolder holder,Cursor cursor){
        String path="device://"+cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        holder.setPath(path);
        holder.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE)));
        int widthIndex=cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
        // Caps are set only when the cursor has a WIDTH column. A width of 0 with a positive
        // height makes the float quotient infinite, and the int cast gives Integer.MAX_VALUE.
        if(widthIndex>=0){
            int width=cursor.getInt(widthIndex);
            int height=cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
            // Integer half here, but the height uses the float half. For a width of 1081 that is
            // 540 versus 540.5.
            holder.thumbnail.setMaxWidth(screenWidth/2);
            // Scaled to half the screen width: with a 1080 screen, 2160x1000 gives 1000*540/2160 = 250.
            holder.thumbnail.setMaxHeight((int)(height*(screenWidth/2f)/width));

        }

        holder.setLoader(imageLoader);
        imageLoader.load(MediaUtils.toFileUri(Uri.parse(path))).into(holder.thumbnail);

    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }
}
