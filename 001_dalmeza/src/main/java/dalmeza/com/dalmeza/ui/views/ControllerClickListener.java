package dalmeza.com.dalmeza.ui.views;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {

    final MiniController controller;

    ControllerClickListener(MiniController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Any click asks the listener to open the controller; without a listener the click is dropped.
        if(controller.listener != null) {
            controller.listener.onOpen();
        }
    }
}
