/*
 * Binds one remote file row and sends its taps to the adapter's listener. A tap on the row reports
 * the file, and a tap on the more button opens a popup menu. Before that menu is shown,
 * findMatches scans the adapter's file list for subtitle files whose names start with this file's
 * base name, and the subtitle entry is visible only when that list is not empty. The popup is
 * stored on the adapter, so every row shares it and replaces it when opened.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.playback.FileEntry;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RemoteFileViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {

    final RemoteFilesAdapter owner;
    TextView title;
    ImageButton moreButton;
    ImageView icon;
    FileEntry file;
    /**
     * Subtitle candidates from the last findMatches call; this stays null until the more button is
     * first tapped.
     */
    List matches;

    public RemoteFileViewHolder(RemoteFilesAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;

        title = (TextView) itemView.findViewById(R.id.name);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        moreButton = (ImageButton) itemView.findViewById(R.id.more_actions);
        itemView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * The match is a case-insensitive prefix test: for "Movie.mkv" the base is "movie", so
     * "movie.en.srt" and "MOVIE.srt" match, while the file itself is skipped by its exact name.
     */
    private List findMatches(FileEntry file) {
        matches = new LinkedList();
        int dotIndex = file.getName().lastIndexOf(".");
        // dotIndex > 0 keeps a name with no dot or only a leading dot (".nomedia") whole.
        String baseName = dotIndex > 0
                ? file.getName().substring(0, dotIndex).toLowerCase()
                : file.getName().toLowerCase();

        Iterator it = owner.files.iterator();
        while (it.hasNext()) {
            FileEntry other = (FileEntry)it.next();
            // only subtitle files sharing the base name
            if (MediaUtils.getMediaType(other.getName()) == MediaUtils.MEDIA_SUBTITLE) {
                // don't add itself
                if (!other.getName().equals(file.getName())) {
                    if (other.getName().toLowerCase().startsWith(
                            baseName)) {
                        matches.add(other);
                    }
                }
            }
        }
        return matches;
    }

    public FileEntry getFile() {
        return file;
    }

    /**
     * Indexes into the list built by the last findMatches call; an index outside that list yields
     * null instead of throwing.
     */
    public FileEntry getMatch(int index) {
        if (index >= 0 && index < matches.size()) {
            return (FileEntry) matches.get(index);
        } else {
            return null;
        }
    }

    public void setFile(FileEntry file) {
        this.file = file;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.enqueue_item:
                owner.listener.onItemMenuSelect(this);
                break;
            case R.id.play_with_subtitles:
                // Plays with the single subtitle at index 0; with two or more matches this item
                // does nothing here.
                if (matches.size() == 1) {
                    owner.listener.onItemPlay(this, 0);
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            int id = view.getId();
            if (id == R.id.more_actions) {
                // Closing the previous popup first keeps at most one open across all rows, since
                // they all share this adapter field.
                if (owner.popupMenu != null) {
                    owner.popupMenu.dismiss();
                }
                owner.popupMenu = new PopupMenu(view.getContext(), view);
                owner.popupMenu.inflate(R.menu.remotefiles_item_context_menu);

                // Refreshes matches for the current file before the menu item's visibility is set
                // and before onMenuItemClick reads the list.
                findMatches(file);
                owner.popupMenu.getMenu().findItem(R.id.play_with_subtitles).setVisible(!matches.isEmpty());

                owner.popupMenu.setOnMenuItemClickListener(this);
                owner.popupMenu.show();
            } else {
                owner.listener.onItemClick(this);
            }
        }
    }
}
