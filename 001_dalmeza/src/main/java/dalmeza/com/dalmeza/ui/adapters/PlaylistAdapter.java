/*
 * Shows the MediaRouteManager's playlist as RecyclerView rows, reading count and items from the
 * playlist by index at call time. A PlaylistListener added in the constructor turns queue events
 * into change notifications until release() removes it. Each bind sets the thumbnail, title,
 * display name, duration and current-item highlight. Holders share one PopupMenu through
 * popupMenu.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.MediaMetadata;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;
import dalmeza.com.dalmeza.mediarouter.providers.MediaRouteManager;

public class PlaylistAdapter  extends RecyclerView.Adapter {

    PopupMenu popupMenu;

    MediaRouteManager manager;
    ItemListener listener;
    /**
     * One instance, created with the adapter, is both added and removed, so removal matches the
     * registration.
     */
    private final PlaylistListener queueListener = new PlaylistListener(this);
    private LayoutInflater inflater;
    private Context context;

    public PlaylistAdapter(Context context, MediaRouteManager manager) {

        inflater = LayoutInflater.from(context);
        this.manager=manager;
        this.context=context;
        // From here until release() the playlist holds a reference to this adapter through the
        // listener.
        this.manager.getPlaylist().addListener(queueListener);

    }

    /**
     * Removes the listener the constructor added. After this, playlist events no longer notify
     * this adapter.
     */
    public void release(){
        manager.getPlaylist().removeListener(queueListener);
    }

    public PlaylistViewHolder newViewHolder(ViewGroup parent, int viewType){

        final View view = inflater.inflate(R.layout.playlist_item, parent, false);
        return new PlaylistViewHolder(this,view);

    }


    public void dismissMenu(){
        if(popupMenu!=null){
            popupMenu.dismiss();
        }
    }



    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void bindItem(final PlaylistViewHolder holder, int index){

        // index must be valid for the playlist at bind time. The item and index are kept in the
        // holder for its click and menu handlers.
        MediaItem item=manager.getPlaylist().get(index);
        holder.setItem(item);
        holder.setPosition(index);
        MediaMetadata meta=item.getMediaInfo().getMetadata();
        // The first metadata image is the thumbnail. With none, no load starts and the view is
        // cleared of what a recycled row showed.
        Uri thumbnailUri=meta.getImages().size()>0? meta.getImages().get(0).getUrl():null;
        if(thumbnailUri!=null){
            // Uses the item's own loader at 200x200, center-cropped, with no fade.
            // ThumbnailCallback retries from the item's content uri if this load fails.
            item.getImageLoader().load(MediaUtils.toFileUri(thumbnailUri))
                    .resize(200, 200)
                    .centerCrop()
                    .noFade()
                    .into(holder.thumbnailView, new ThumbnailCallback(this,item,holder));
        }else{
            holder.thumbnailView.setImageDrawable(null);
        }
        holder.titleView.setText(item.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE));
        holder.subtitleView.setText(item.getDisplayName());
        // The current item gets a highlight. Other rows are set to transparent so recycled
        // rows lose an old highlight.
        if(index==manager.getPlaylist().getCurrentIndex()){
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.playlist_current_item_background));
        }else{
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // A stream duration of 0 or less gives empty text. Otherwise the value is cast to int and
        // formatted by MediaUtils.formatMillis.
        String duration=item.getMediaInfo().getStreamDuration()>0? MediaUtils.formatMillis((int)item.getMediaInfo().getStreamDuration()):"";
        holder.durationView.setText(duration);

    }

    @Override
    public int getItemCount() {
        // The playlist's size at the moment of the call.
        return manager.getPlaylist().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PlaylistViewHolder)holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup,viewType);
    }
}
