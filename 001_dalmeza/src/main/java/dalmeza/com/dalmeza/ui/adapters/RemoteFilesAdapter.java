/*
 * Lists one directory on a VLC host in a RecyclerView. loadDirectory empties the list and starts a
 * FileLoadTask thread. That task fills files and loadedPath and posts its result to the handler
 * built in the constructor, so construction needs a thread with a Looper. Host, port, password and
 * API version are fixed at construction and form the key for the stored path.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.playback.FileEntry;

import java.util.List;

public class RemoteFilesAdapter extends RecyclerView.Adapter  {

    public String getHost() {
        return host;
    }

    String host;
    String port;
    String password;
    private int apiVersion;

    public String getPort() {
        return port;
    }

    public String getPassword() {
        return password;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public String getLoadedPath() {
        return loadedPath;
    }

    /**
     * Path of the last successful listing, and null before one. A failed load leaves it unchanged.
     */
    String loadedPath=null;

    /**
     * Example: host "pc", port "8080", apiVersion 3 gives "pc:8080/3". A null port gives "pc:null/3".
     */
    public String getKey(){
        return host+":"+port+"/"+apiVersion;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    ItemListener listener;
    private LayoutInflater inflater;
    Context context;
    /**
     * FileEntry objects from the last successful browse. This is null before any load and while
     * one is pending, and getItemCount shows that as zero rows.
     */
    List  files;
    /**
     * Bound to the constructing thread, so the success and error tasks run there.
     */
    Handler handler;

    PopupMenu popupMenu;

    public RemoteFilesAdapter(Context context, String host, String port,String password, int apiVersion) {
        this.inflater = LayoutInflater.from(context);
        this.context=context;
        this.handler=new Handler();
        this.host=host;
        this.port=port;
        this.password=password;
        this.apiVersion=apiVersion;
    }

    public RemoteFileViewHolder newViewHolder(ViewGroup parent, int viewType){

        final View view = inflater.inflate(R.layout.remotefiles_item, parent, false);
        return new RemoteFileViewHolder(this,view);

    }



    public void bindFile(RemoteFileViewHolder fileViewHolder, int position){


        FileEntry fileEntry=(FileEntry)files.get(position);
        fileViewHolder.setFile(fileEntry);
        // Clears matches so a recycled holder keeps nothing from its previous file.
        fileViewHolder.matches=null;
        fileViewHolder.title.setText(fileEntry.getName());

        int icon;
        // The more button shows only for video, audio and image files. Every branch sets it, which
        // resets recycled holders.
        if(fileEntry.isDirectory()){
            icon=R.drawable.ic_folder;
            fileViewHolder.moreButton.setVisibility(View.GONE);

        }else{
            // The kind is taken from the name alone. Unknown kinds get the generic file icon.
            int type=MediaUtils.getMediaType(fileEntry.getName());
            switch(type){
                case MediaUtils.MEDIA_VIDEO:
                    icon=R.drawable.ic_movie;
                    fileViewHolder.moreButton.setVisibility(View.VISIBLE);
                    break;
                case MediaUtils.MEDIA_AUDIO:
                    icon=R.drawable.ic_audiotrack;
                    fileViewHolder.moreButton.setVisibility(View.VISIBLE);
                    break;
                case MediaUtils.MEDIA_IMAGE:
                    icon=R.drawable.ic_image;
                    fileViewHolder.moreButton.setVisibility(View.VISIBLE);
                    break;
                case MediaUtils.MEDIA_PLAYLIST:
                    icon=R.drawable.ic_playlist;
                    fileViewHolder.moreButton.setVisibility(View.GONE);
                    break;
                case MediaUtils.MEDIA_SUBTITLE:
                    icon=R.drawable.ic_subtitles;
                    fileViewHolder.moreButton.setVisibility(View.GONE);
                    break;
                default:
                    icon=R.drawable.ic_file;
                    fileViewHolder.moreButton.setVisibility(View.GONE);
                    break;
            }
        }
        fileViewHolder.icon.setImageResource(icon);


    }

    /**
     * The list empties at once so stale entries vanish during loading. A null host fetches
     * nothing. Earlier loads are not stopped, and each one writes its own result when done.
     */
    public void loadDirectory(String path){
        files=null;
        notifyDataSetChanged();
        if(host!=null){
            new Thread(new FileLoadTask(this,path)).start();
        }
    }



    public void dismissMenu(){
        if(popupMenu!=null){
            popupMenu.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return files!=null?files.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFile((RemoteFileViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup,viewType);
    }
}
