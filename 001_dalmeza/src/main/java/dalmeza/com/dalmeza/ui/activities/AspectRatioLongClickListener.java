/*
 * On a long press, builds a list dialog of the aspect ratios and stores it in activity.dialog, so
 * the activity's onPause can dismiss it; the row that is picked goes to AspectRatioChoiceListener.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.support.v7.app.AlertDialog;
import android.view.View;

import dalmeza.com.dalmeza.playback.VlcRemote;

/**
 * The long-press dialog lists VlcRemote.aspectRatios; picking a row sets that ratio.
 */
class AspectRatioLongClickListener implements View.OnLongClickListener{

        AspectRatioLongClickListener(CastControllerActivity activity) {
            this.activity = activity;
        }

        final CastControllerActivity activity;

        @Override
        public boolean onLongClick(View v) {
            // The new dialog replaces any earlier one held in activity.dialog.
            activity.dialog = new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setItems(VlcRemote.aspectRatios, new AspectRatioChoiceListener(this))
                    .create();
            activity.dialog.show();
            // Returning false reports the long click as not consumed.
            return false;
        }
    }
