/*
 * Maps remote file row events to navigation, playback and queueing. Directory taps load that
 * directory into the fragment's adapter; media file taps build VLC media with an optional subtitle
 * match and pass it to MainActivity with the fragment's image loader. The menu action queues a
 * file.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;

import dalmeza.com.dalmeza.playback.FileEntry;
import dalmeza.com.dalmeza.ui.MyApplication;
import dalmeza.com.dalmeza.ui.activities.MainActivity;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.adapters.RemoteFileViewHolder;
import dalmeza.com.dalmeza.image.MediaUtils;

class RemoteFilesListener extends ItemListener {
    final RemoteFilesFragment fragment;

    RemoteFilesListener(RemoteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        // A plain tap plays with subtitle index -1, which matches no subtitle.
        onItemPlay(holder, -1);
    }

    @Override
    public void onItemPlay(RecyclerView.ViewHolder holder, int subtitleIndex) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        RemoteFileViewHolder remoteFileViewHolder = (RemoteFileViewHolder)holder;
        FileEntry fileEntry = remoteFileViewHolder.getFile();
        // Directories are never played; their URI becomes the next listing.
        if (fileEntry.isDirectory()) {
            fragment.adapter.loadDirectory(fileEntry.getUri());
        }
        else {
            // Only video, audio and image files are acted on; every other type is ignored.
            switch (MediaUtils.getMediaType(fileEntry.getName())) {
                case MediaUtils.MEDIA_VIDEO:
                case MediaUtils.MEDIA_AUDIO:
                case MediaUtils.MEDIA_IMAGE:
                    // On a cast route only a toast is shown and nothing is played.
                    if (((MyApplication)activity.getApplication()).getPlaybackProvider().isCastRoute())
                        Toast.makeText(activity, "Casting from VLC to Chromecast is not supported yet", Toast.LENGTH_SHORT).show();
                    else {
                        // getMatch gives the subtitle entry for the chosen index; its path, if
                        // any, goes into the custom data as SUBTITLE_TRACK_URI.
                        MediaInfo castMedia = fragment.buildVlcMedia(holder, remoteFileViewHolder.getMatch(subtitleIndex));
                        if (castMedia != null)
                            activity.playMedia(castMedia, fragment.imageLoader);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemMenuSelect(RecyclerView.ViewHolder holder) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        RemoteFileViewHolder remoteFileViewHolder = (RemoteFileViewHolder)holder;
        FileEntry fileEntry = remoteFileViewHolder.getFile();
        // Unlike a tap, the menu queues any non-directory file, with no media-type or cast-route
        // check and no subtitle.
        if (!fileEntry.isDirectory()) {
            MediaInfo castMedia = fragment.buildVlcMedia(holder, null);
            if (castMedia != null)
                activity.addMedia(castMedia, fragment.imageLoader);
        }
    }
}
