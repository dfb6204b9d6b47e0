/*
 * Backs the navigation drawer by mapping each row position to a title, an icon and a content
 * fragment. Rows 0 to 2 are images, videos and music, then one row per kept VLC route, then
 * internet URL and playlist last. With 2 routes the count is 7, the routes sit at 3 and 4,
 * internet URL at 5 and playlist at 6. Until refreshVlcRoutes runs there are 5 rows. Each mode
 * change and each route refresh calls notifyDataSetChanged.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.media.MediaRouter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.ui.library.ImageAlbumListFragment;
import dalmeza.com.dalmeza.ui.library.VideoAlbumsFragment;
import dalmeza.com.dalmeza.ui.library.ImagesFragment;
import dalmeza.com.dalmeza.ui.library.MusicFragment;
import dalmeza.com.dalmeza.ui.library.PlaylistFragment;
import dalmeza.com.dalmeza.ui.library.RemoteFilesFragment;
import dalmeza.com.dalmeza.ui.library.VideosFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for drawer items.
 */
public class DrawerAdapter extends BaseAdapter {

    /**
     * 0 selects the album view for the image row and any other value the flat view. toggle turns
     * any nonzero value into 0. videoMode works the same way for the video row.
     */
    int imageMode=0;
    int videoMode=0;

    /**
     * Routes kept by refreshVlcRoutes, in the router's order. Entry i appears at row i+3.
     */
    List routes=new LinkedList();
    Context context;
    MediaRouter mediaRouter;
    public DrawerAdapter(Context context){
        this.context=context;
        this.mediaRouter=MediaRouter.getInstance(this.context);

    }
    /**
     * position must lie in 0 to getCount()-1. Other values reach routes.get and throw. The row
     * title is the fragment tag, so an existing fragment under the current title is returned
     * unchanged. Switching modes changes the titles of rows 0 and 1 and so looks up a different
     * tag. A new fragment is not added to the manager here.
     */
    public Fragment createFragment(FragmentManager supportFragmentManager, int position) {
        Fragment fragment=supportFragmentManager.findFragmentByTag(getTitle(position));
        if(fragment==null) {
            if (position == 0) {
                if(imageMode==0)
                    fragment = new ImageAlbumListFragment();
                else
                    fragment = new ImagesFragment();
            } else if (position == 1) {
                if(videoMode==0)
                    fragment = new VideoAlbumsFragment();
                else
                    fragment = new VideosFragment();
            } else if (position == 2) {
                fragment = new MusicFragment();
            } else if(position == getPlaylistPosition()){
                fragment = new PlaylistFragment();
            }else if(position == getInternetUrlPosition()){
                fragment = new PlaylistFragment();

            } else {
                // VLC routes follow the three fixed media sections
                Bundle extras=((MediaRouter.RouteInfo)routes.get(position-3)).getExtras();
                // Bundle.getString gives null and getInt gives 0 for a missing key.
                fragment = RemoteFilesFragment.newInstance(extras.getString("VLC_HOST"), extras.getString("VLC_PORT"), extras.getString("VLC_HTTP_PASSWORD"),extras.getInt("VLC_API_VERSION"));
            }
        }
        return fragment;
    }

    public void toggleImageMode(){
        if(imageMode==0)
            imageMode=1;
        else
            imageMode=0;
        this.notifyDataSetChanged();

    }
    public void setImageMode(int mode){
        imageMode=mode;
        this.notifyDataSetChanged();
    }

    public void toggleVideoMode(){
        if(videoMode==0)
            videoMode=1;
        else
            videoMode=0;
        this.notifyDataSetChanged();

    }

    public void setVideoMode(int mode){
        videoMode=mode;
        this.notifyDataSetChanged();
    }

    public String getImageAlbumsLabel(){
        return context.getString(R.string.image_albums);
    }

    public String getImagesLabel(){
        return context.getString(R.string.images);
    }

    public String getVideoAlbumsLabel(){
        return context.getString(R.string.video_albums);
    }

    public String getVideosLabel(){
        return context.getString(R.string.videos);
    }

    /**
     * The last row. With 3 routes getCount is 8 and this returns 7.
     */
    public int getPlaylistPosition(){
        return routes.size()+5-1;
    }
    /**
     * The row just before the playlist. With 3 routes this returns 6, right after the routes at 3
     * to 5.
     */
    public int getInternetUrlPosition(){
        return routes.size()+5-2;
    }

    public int getImageSectionIndex(){
        return 0;

    }

    public int getVideoSectionIndex(){
        return 1;
    }

    /**
     * Uses the same position order as createFragment. A route row shows the vlc_in string filled
     * with host:port from its extras, and a missing key appears as null in the text.
     */
    public String getTitle(int position){
       return
        position==0?(imageMode==0?context.getString(R.string.image_albums):context.getString(R.string.images)):
                position==1?(videoMode==0?context.getString(R.string.video_albums):context.getString(R.string.videos)):
                        position==2?context.getString(R.string.music):
                                position==getPlaylistPosition()?context.getString(R.string.playlist):
                                        position==getInternetUrlPosition()?context.getString(R.string.internet_url):
                                                context.getString(R.string.vlc_in, ((MediaRouter.RouteInfo)routes.get(position-3)).getExtras().getString("VLC_HOST")+":"+((MediaRouter.RouteInfo)routes.get(position-3)).getExtras().getString("VLC_PORT"));
    }

    /**
     * Every position that is not a fixed row gets the computer icon. No route lookup happens, so
     * this never throws.
     */
    public int getIconRes(int position){
        return position==0?R.drawable.ic_image:
                position==1?R.drawable.ic_movie:
                        position==2?R.drawable.ic_audiotrack:
                                position==getPlaylistPosition()?R.drawable.ic_playlist:
                                        position==getInternetUrlPosition()?R.drawable.ic_public:
                                                R.drawable.ic_computer;
    }

    /**
     * Rebuilds the list on each call, keeping only routes whose id contains VLC_READY/ and whose
     * extras give ROUTE_TYPE VLC. The internet URL and playlist positions move with the route
     * count.
     */
    public void refreshVlcRoutes(){
        routes.clear();
        for(MediaRouter.RouteInfo info:mediaRouter.getRoutes()){
            Bundle extras=info.getExtras();
            if(info.getId().contains("VLC_READY/")){

                if(extras!=null && extras.containsKey("ROUTE_TYPE")&&extras.getString("ROUTE_TYPE").equals("VLC")) {

                    routes.add(info);

                }
            }

        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return routes.size()+5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A drawer_item is inflated only when no recycled view is given. Title and icon are set on
        // every call because a reused view holds another row's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_item, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.title)).setText(getTitle(position));
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(getIconRes(position));
        return convertView;
    }
}
