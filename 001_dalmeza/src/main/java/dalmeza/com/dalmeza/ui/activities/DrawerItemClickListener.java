/*
 * Handles taps in MainActivity's navigation drawer: most positions open their section through
 * selectSection, while the internet URL position opens a dialog instead.
 */
package dalmeza.com.dalmeza.ui.activities;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import dalmeza.com.dalmeza.R;

class DrawerItemClickListener implements AdapterView.OnItemClickListener{
        DrawerItemClickListener(MainActivity activity) {
            this.activity = activity;
        }

        final MainActivity activity;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Fragment fragment = activity. getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Tapping the image section while its own fragment is already shown (its tag equals the
        // section title) first resets the image mode to 0; the video check below does the same for
        // the video section.
        if (position == activity. drawerAdapter.getImageSectionIndex() && fragment != null
                && fragment.getTag().equals(activity. drawerAdapter.getTitle(position)))
            activity. drawerAdapter.setImageMode(0);
        if (position == activity. drawerAdapter.getVideoSectionIndex() && fragment != null
                && fragment.getTag().equals(activity. drawerAdapter.getTitle(position)))
            activity. drawerAdapter.setVideoMode(0);
        if (position == activity. drawerAdapter.getInternetUrlPosition()) {

            activity.showUrlDialog();
        } else
            activity.selectSection(position);
    }
}
