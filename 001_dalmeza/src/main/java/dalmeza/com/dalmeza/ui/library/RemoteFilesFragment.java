/*
 * Browses directories on a remote VLC host and plays or queues files found there through the main
 * activity. Host, port, password and API version come in through arguments built by newInstance
 * and go to the RemoteFilesAdapter, which loads and lists each directory. The current path is kept
 * across recreation through the saved state. For a file, buildVlcMedia packs the connection
 * details and any subtitle match into the media's custom data for RemoteFilesListener to hand on.
 */
package dalmeza.com.dalmeza.ui.library;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.playback.FileEntry;
import dalmeza.com.dalmeza.ui.MyApplication;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.adapters.RemoteFileViewHolder;
import dalmeza.com.dalmeza.ui.adapters.RemoteFilesAdapter;
import dalmeza.com.dalmeza.ui.views.MyRecyclerView;
import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteFilesFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present, as newInstance sets them; without them getArguments is
        // null and reading them fails.
        Bundle arguments = getArguments();
        vlcHost = arguments.getString("VLC_HOST");
        vlcPort = arguments.getString("VLC_PORT");
        vlcPassword = arguments.getString("VLC_HTTP_PASSWORD");
        apiVersion = arguments.getInt("VLC_API_VERSION");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        if (container != null) {
            view = inflater.inflate(R.layout.fragment_remote_files, container, false);
            itemList = (MyRecyclerView)view.findViewById(R.id.itemlist);
            itemList.setLayoutManager(new LinearLayoutManager(getActivity()));

            // A saved path wins; a new fragment falls back to the path MyApplication stores under
            // the adapter's key, or null if none.
            String remotePath = savedInstanceState != null ? savedInstanceState.getString("CURRENT_REMOTE_PATH") : null;
            adapter = new RemoteFilesAdapter(container.getContext(), vlcHost, vlcPort, vlcPassword, apiVersion);
            // may need to initialize remotePath if the fragment was created new.
            if (remotePath == null)
                remotePath = MyApplication.getRemotePath(container.getContext(), adapter.getKey(), null);
            adapter.setListener(listener);
            itemList.setAdapter(adapter);
            itemList.setEmptyView(view.findViewById(R.id.emptyView));
            // The image loader is made with the host's password and later given to the activity
            // with each media item.
            imageLoader = ImageLoader.getInstance(container.getContext(), vlcPassword);
            // Loading starts only after the listener and adapter are in place, so the listing
            // arrives in a wired list.
            adapter.loadDirectory(remotePath);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.dismissMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without an adapter, because no view was made, null is saved and the next onCreateView
        // takes the stored path.
        if (adapter != null)
            outState.putString("CURRENT_REMOTE_PATH", adapter.getLoadedPath());
        else
            outState.putString("CURRENT_REMOTE_PATH", null);
    }

    /**
     * Every item is marked a music track, streamed buffered, with its name as title.
     */
    private static MediaInfo buildCastMedia(Uri url, String name, Uri photoUrl, JSONObject data) throws JSONException {
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, name);
        // The password from the custom data is also copied into the metadata under a second key.
        if (data != null && data.has("VLC_HTTP_PASSWORD"))
            mediaMetadata.putString("VLCDIRECT_HTTP_PASSWORD", data.getString("VLC_HTTP_PASSWORD"));

        if (photoUrl != null)
            mediaMetadata.addImage(new WebImage(photoUrl));

        // The type is taken from the URL, falling back to video/mp4, and image types are sent as
        // video/mp4 too.
        String mimeType = MediaUtils.getMimeType(url, "video/mp4");
        if (mimeType.startsWith("image"))
            mimeType = "video/mp4";

        return new MediaInfo.Builder(url.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mimeType)
                .setMetadata(mediaMetadata)
                .setCustomData(data).build();
    }

    final MediaInfo buildVlcMedia(RecyclerView.ViewHolder holder, FileEntry match) {
        Uri uri = Uri.parse("vlc://" + ((RemoteFileViewHolder)holder).getFile().getUri().substring(7));
        // The art URL asks the host's /art path; the elapsed-time parameter makes each built URL
        // differ.
        Uri art = Uri.parse("http://" + adapter.getHost() + ":" + adapter.getPort() + "/art?dummy=" + SystemClock.elapsedRealtime());

        // These keys match those read in onCreate, so the receiver of the media gets the same
        // connection details.
        JSONObject customData = new JSONObject();
        MediaInfo media = null;
        try {
            customData.put("VLC_HOST", adapter.getHost());
            customData.put("VLC_PORT", adapter.getPort());
            customData.put("VLC_HTTP_PASSWORD", adapter.getPassword());
            customData.put("VLC_API_VERSION", adapter.getApiVersion());
            if (match != null)
                customData.put("SUBTITLE_TRACK_URI", match.getPath());
            media = buildCastMedia(uri, uri.getLastPathSegment(), art, customData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return media;
    }

    /**
     * Packs the connection details into arguments that onCreate reads back after the fragment is
     * created or recreated.
     */
    public static RemoteFilesFragment newInstance(String host, String port, String httpPassword, int apiVersion) {
        RemoteFilesFragment fragment = new RemoteFilesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("VLC_HOST", host);
        bundle.putString("VLC_PORT", port);
        bundle.putString("VLC_HTTP_PASSWORD", httpPassword);
        bundle.putInt("VLC_API_VERSION", apiVersion);
        fragment.setArguments(bundle);
        return fragment;
    }

    RemoteFilesAdapter adapter;
    MyRecyclerView itemList;
    ImageLoader imageLoader;

    String vlcHost;
    String vlcPort;
    String vlcPassword;
    int apiVersion;

    private ItemListener listener = new RemoteFilesListener(this);
}
