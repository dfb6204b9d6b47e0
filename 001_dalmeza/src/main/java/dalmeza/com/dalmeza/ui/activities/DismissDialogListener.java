/*
 * Closes the dialog on any button press; which button was pressed is ignored, and the stored
 * activity is not touched.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener(CastControllerActivity activity) {
        this.activity = activity;
    }

    final CastControllerActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
