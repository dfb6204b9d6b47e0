/*
 * Shows a list of AlbumItem entries as a RecyclerView grid. onCreateViewHolder inflates a
 * grid_item_images_album cell into an ImageAlbumViewHolder. onBindViewHolder then copies the
 * item's uri, key and name into that holder and starts a thumbnail load through the shared
 * ImageLoader. Items are read by position from the list passed in, and a null list shows no rows.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;

import java.util.List;

public class AlbumAdapter  extends android.support.v7.widget.RecyclerView.Adapter {

    ItemListener listener;
    ImageLoader imageLoader;
    int screenHeight;
    int screenWidth;
    private LayoutInflater inflater;
    private Context context;
    List albums = null;


    /**
     * The list is stored as passed, not copied, so edits to it appear only after the RecyclerView
     * is notified. Screen size is read once, here.
     */
    public AlbumAdapter(Context context,  List albums) {
        this.albums=albums;
        inflater = LayoutInflater.from(context);
        this.context=context;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        imageLoader=ImageLoader.getInstance(context);
    }
    public void reset(){

    }

    public ImageAlbumViewHolder newViewHolder(ViewGroup parent, int viewType){

        final View view = inflater.inflate(R.layout.grid_item_images_album, parent, false);

        return new ImageAlbumViewHolder(this,view);

    }


    /**
     * The item's uri must be non-null because toString is called on it.
     */
    public void bindAlbum(ImageAlbumViewHolder holder,int position){
        // The holder is given the item's uri string, the loader, the key and the name before the
        // title text and thumbnail are set.
        holder.setUriString(((AlbumItem)albums.get(position)).uri.toString());
        holder.setLoader(imageLoader);
        holder.setKey(((AlbumItem)albums.get(position)).key);
        holder.setName(((AlbumItem) albums.get(position)).name);
        holder.getTitleView().setText(((AlbumItem) albums.get(position)).name);
        // The load runs on the item's uri after MediaUtils.toFileUri and targets the holder's
        // thumbnail view.
        imageLoader.load(MediaUtils.toFileUri(((AlbumItem)albums.get(position)).uri)).into(holder.thumbnail);

    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter works before albums are known.
        return albums==null?0:albums.size();
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindAlbum((ImageAlbumViewHolder)holder,position);

    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }
}
