/*
 * Holds one playlist row's views plus the item and index last bound to it by
 * PlaylistAdapter.bindItem. A tap goes to the adapter's ItemListener as onItemClick when one is
 * set. A long press always opens the playlist context menu, replacing any menu the adapter still
 * holds. Choosing remove there calls onItemRemove.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;

public class PlaylistViewHolder  extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener,View.OnClickListener,View.OnLongClickListener {

    View itemView;
    TextView titleView;
    TextView subtitleView;
    TextView durationView;
    ImageView thumbnailView;

    private MediaItem item;
    /**
     * Set at bind time, so it can differ from the item's playlist index after changes until the
     * row is bound again.
     */
    private int position;

    final PlaylistAdapter adapter;

    public PlaylistViewHolder(PlaylistAdapter adapter,View view){
        super(view);
        this.adapter=adapter;
        // This field hides ViewHolder's public itemView, and both refer to the view passed in.
        this.itemView=view;
        titleView = (TextView)view.findViewById(R.id.playlist_item_title);
        subtitleView= (TextView)view.findViewById(R.id.playlist_item_subtitle);
        durationView = (TextView)view.findViewById(R.id.playlist_item_duration);
        thumbnailView = (ImageView)view.findViewById(R.id.playlist_item_thumbnail);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public MediaItem getItem() {
        return item;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItem(MediaItem item) {
        this.item = item;
    }

    public int getPlaylistPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener!=null)
            adapter.listener.onItemClick(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Unlike the image grid, the menu opens with or without a listener. The old menu is
        // dismissed first so only one is open.
        if(adapter.popupMenu!=null){
            adapter.popupMenu.dismiss();
        }
        adapter.popupMenu =new PopupMenu(v.getContext(), v);
        adapter.popupMenu.inflate(R.menu.playlist_item_context_menu);
        adapter.popupMenu.setOnMenuItemClickListener(this);
        adapter.popupMenu.show();
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only remove_item reaches the listener, if one is set, through onItemRemove. Other ids
        // are consumed with no action.
        switch(item.getItemId()){
            case R.id.remove_item:
                if(adapter.listener!=null)
                    adapter.listener.onItemRemove(this);
            default:
                break;
        }
        return true;
    }


}
