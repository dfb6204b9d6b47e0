/*
 * Holds one video cell and forwards its events to the owning adapter's listener. A tap reports the
 * item directly, and a long press opens a popup menu in which every choice is reported as a menu
 * selection. Path, uri and title are filled in by the adapter when binding.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;

public class VideoViewHolder extends RecyclerView.ViewHolder implements 
        PopupMenu.OnMenuItemClickListener, View.OnClickListener,
        View.OnLongClickListener {

    final VideoAdapter owner;
    private String uri;
    private TextView titleView;
    private String title;
    private String path;
    ImageView thumbnail;

    public VideoViewHolder(VideoAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;

        thumbnail = (ImageView) itemView.findViewById(R.id.img);
        titleView = (TextView) itemView.findViewById(R.id.title);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void onClick(View v) {
        // Events are dropped while no listener is set.
        if (owner.listener != null) {
            owner.listener.onItemClick(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.listener != null) {
            if (owner.popupMenu != null) {
                owner.popupMenu.dismiss();
            }
            owner.popupMenu = new PopupMenu(v.getContext(), v);
            owner.popupMenu.inflate(R.menu.song_item_context_menu);
            owner.popupMenu.setOnMenuItemClickListener(this);
            owner.popupMenu.show();
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The menu item id is not checked, so any entry leads to the same callback.
        owner.listener.onItemMenuSelect(this);
        return true;
    }
}
