/*
 * Holds one image grid cell and routes its gestures to the owning ImageGridAdapter's ItemListener.
 * A tap calls onItemClick. A long press, only while a listener is set, replaces the adapter's
 * shared PopupMenu, and any entry chosen there calls onItemMenuSelect. Path, title and loader are
 * refilled by bindItem on each bind.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;

public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener,PopupMenu.OnMenuItemClickListener{


    final ImageGridAdapter adapter;
    public ImageLoader getLoader() {
        return loader;
    }

    public void setLoader(ImageLoader loader) {
        this.loader = loader;
    }

    ImageLoader loader;
    ImageView thumbnail;
    String path;
    String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPath(String path){
        this.path=path;
    }
    public String getPath(){
        return path;
    }

    public ImageViewHolder(ImageGridAdapter adapter, View view) {
        super(view);
        this.adapter=adapter;
        thumbnail = (ImageView) view.findViewById(R.id.img);
        thumbnail.setOnClickListener(this);
        thumbnail.setOnLongClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(adapter.listener!=null)
            adapter.listener.onItemClick(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true in both cases, so the press is consumed. With no listener no menu appears.
        if(adapter.listener!=null) {

            if(adapter.popupMenu!=null){
                adapter.popupMenu.dismiss();
            }
            adapter.popupMenu =new PopupMenu(v.getContext(), v);
            adapter.popupMenu.inflate(R.menu.song_item_context_menu);
            adapter.popupMenu.setOnMenuItemClickListener(this);
            adapter.popupMenu.show();
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every entry reaches the same callback, and the menu item's id is not passed on.
        adapter.listener.onItemMenuSelect(this);
        return true;
    }

}
