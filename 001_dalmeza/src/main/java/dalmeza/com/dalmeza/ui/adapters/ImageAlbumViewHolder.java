/*
 * Holds one album cell's image and title views together with the values bound to it. A tap
 * anywhere on the cell passes this holder to the adapter's listener, which reads the album from
 * getKey. The setters hold only data, and nothing here draws it.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;

/**
 * Holder for one album cell. Key, name and uri are refreshed on each bind.
 */
public class ImageAlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


    public ImageAlbumViewHolder(AlbumAdapter adapter, View view) {
        super(view);
        this.adapter=adapter;
        // Both ids must exist in the inflated layout, or these fields stay null.
        thumbnail = (ImageView) view.findViewById(R.id.img);
        titleView = (TextView) view.findViewById(R.id.title);
        // The whole cell is clickable, unlike ImageViewHolder, which listens only on its
        // thumbnail.
        view.setOnClickListener(this);

    }
    /**
     * Set on every bind, so a listener reads the album currently shown.
     */
    public String getKey(){
        return key;
    }

    public void setLoader(ImageLoader loader) {
        this.loader = loader;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public TextView getTitleView() {
        return titleView;
    }

    private TextView titleView;

    /**
     * Stored for the binder; nothing in this holder loads an image with it.
     */
    ImageLoader loader;
    ImageView thumbnail;
    String uriString;
    String name;
    String key;
    /**
     * The listener is read through the adapter on each click, so a listener set after binding
     * still receives clicks.
     */
    final AlbumAdapter adapter;

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while no listener is set.
        if(adapter.listener!=null)
            adapter.listener.onItemClick(this);

    }

    public void setName(String name) {
        this.name = name;
    }
}
