package dalmeza.com.dalmeza.ui.views;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {

    final MiniController controller;

    PlayButtonClickListener(MiniController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener. State 2 sends onPause, 3 sends onPlay, and any other
        // state is ignored.
        if(controller.listener != null) {
            switch(controller.playbackState) {
                case 2:
                    controller.listener.onPause();
                    break;
                case 3:
                    controller.listener.onPlay();
                    break;
            }
        }
    }
}
