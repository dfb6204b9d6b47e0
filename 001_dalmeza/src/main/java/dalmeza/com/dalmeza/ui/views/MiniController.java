/*
 * Binds one compact player bar to the queue's current item and keeps its button icon in step with
 * the player state passed in. A caller hands update() the item, the state and a loader, which
 * fetches the artwork into the icon. The constructor inflates the layout into this view and looks
 * up the child views once, so update() must only run after construction. Both click listeners
 * receive this view, so the host's listener and the last state are read when a tap happens, not
 * when the view is built.
 */
package dalmeza.com.dalmeza.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaStatus;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.image.ImageLoader;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.mediarouter.providers.MediaItem;

/**
 * Player bar: the current item's artwork, title and subtitle, and a play/pause button. A tap on the
 * bar goes to listener.onOpen(); the button sends onPause() while playing (state 2) and onPlay()
 * while paused (state 3).
 */
public class MiniController extends LinearLayout {

    /**
     * Set through setListener(), and may still be unset when a tap arrives.
     */
    MiniControllerListener listener;
    /**
     * The state last given to update(); it stays as it was until the next update().
     */
    int playbackState;
    ImageView icon;
    TextView title;
    TextView subtitle;
    ImageButton playButton;

    public MiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this LinearLayout. The findViewById calls below depend on
        // this, since they search its children.
        LayoutInflater.from(context).inflate(R.layout.mini_controller, this, true);
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        playButton = (ImageButton) findViewById(R.id.play_pause);
        // A tap anywhere on the bar goes to this listener. The play button has its own listener,
        // so taps on the button are handled there instead.
        setOnClickListener(new ControllerClickListener(this));
        playButton.setOnClickListener(new PlayButtonClickListener(this));
    }

    public void setListener(MiniControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the item with the player state; with no item the texts and artwork are cleared.
     */
    public void update(MediaItem item, int state, ImageLoader imageLoader) {
        playbackState = state;
        // Only the playing state shows the pause icon. Every other state, paused included, shows
        // the play icon.
        playButton.setImageResource(state == MediaStatus.PLAYER_STATE_PLAYING ? R.drawable.ic_av_pause_dark : R.drawable.ic_play);
        // The button is updated before this check, so it matches the state even when there is no
        // item. In this case imageLoader is never used and may be null.
        if (item == null) {
            title.setText("");
            subtitle.setText("");
            icon.setImageDrawable(null);
            return;
        }
        title.setText(item.getTitle());
        subtitle.setText(item.getDisplayName());
        // The artwork is turned into a file URI, scaled and centre-cropped to 150 by 150, and set
        // on the icon without a fade. The callback gets the view, the loader and the item.
        imageLoader.load(MediaUtils.toFileUri(item.getArtwork())).resize(150, 150).centerCrop().noFade()
                .into(icon, new ArtworkLoadCallback(this, imageLoader, item));
    }
}
