/*
 * Keeps the action bar's selected tab in step with the page the user swipes to; tab taps drive the
 * pager the other way in MusicFragment.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MusicFragment musicFragment;
    final ActionBar actionBar;

    PageChangeListener(MusicFragment musicFragment, ActionBar actionBar) {
        this.musicFragment = musicFragment;
        this.actionBar = actionBar;
    }
    @Override
    public void onPageSelected(int position) {
        actionBar.setSelectedNavigationItem(position);
    }
}
