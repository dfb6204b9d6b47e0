package dalmeza.com.dalmeza.ui.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.playback.SubtitleTrack;

class TrackChoiceListener implements DialogInterface.OnClickListener {

    TrackChoiceListener(CastControllerActivity activity) {
        this.activity = activity;
    }

    final CastControllerActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Acts only when a current item and a subtitle list exist and which is inside it;
        // otherwise nothing happens and no toast appears.
        if (activity.player.getPlaylist().getCurrentItem() != null && activity.player.getPlaylist().getCurrentItem().getSubtitleTracks() != null && which < activity.player.getPlaylist().getCurrentItem().getSubtitleTracks().size()) {
            SubtitleTrack track = (SubtitleTrack) activity.player.getPlaylist().getCurrentItem().getSubtitleTracks().get(which);
            activity.player.setSubtitleTrack(track);
            Toast.makeText(activity, R.string.track_selected, Toast.LENGTH_SHORT).show();
        }
    }
}
