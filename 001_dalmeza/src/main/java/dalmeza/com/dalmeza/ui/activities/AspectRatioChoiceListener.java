/*
 * Handles a pick in the aspect ratio dialog by passing the chosen VlcRemote.aspectRatios entry to
 * the activity's player, which is reached through the parent long-click listener.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.DialogInterface;

import dalmeza.com.dalmeza.playback.VlcRemote;

class AspectRatioChoiceListener implements DialogInterface.OnClickListener{

        AspectRatioChoiceListener(AspectRatioLongClickListener parent) {
            this.parent = parent;
        }

        final AspectRatioLongClickListener parent;

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // which indexes VlcRemote.aspectRatios because the dialog rows were built from that
            // same array.
            parent.activity.player.setAspectRatio(VlcRemote.aspectRatios[which]);

        }
    }
