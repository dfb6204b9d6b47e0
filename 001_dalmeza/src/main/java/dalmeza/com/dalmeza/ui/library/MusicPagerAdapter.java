/*
 * Supplies the three library pages to the music view pager and their tab titles. Besides making
 * pages, it stores each page in the owning MusicFragment and pushes that fragment's stored artist
 * and album selection into it, so a page made after a selection still shows it.
 */
package dalmeza.com.dalmeza.ui.library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import dalmeza.com.dalmeza.R;

public class MusicPagerAdapter extends FragmentPagerAdapter {
    final MusicFragment fragment;

    public MusicPagerAdapter(MusicFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 give null; getCount keeps the pager within that range.
        Fragment retval = null;
        switch (position) {
            case 0:
                retval = new ArtistListFragment();
                break;
            case 1:
                retval = new AudioAlbumsFragment();
                break;
            case 2:
                retval = new SongListFragment();
                break;
        }
        return retval;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns either a page it already holds in the fragment manager or a new
        // one from getItem, so recording the reference here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                this.fragment.artistsFragment = (ArtistListFragment) fragment;
                break;
            case 1:
                this.fragment.albumsFragment = (AudioAlbumsFragment) fragment;
                // The albums page gets the stored artist filter; -1 means none has been chosen.
                this.fragment.albumsFragment.setArtist(this.fragment.artistId, this.fragment.artistName);
                break;
            case 2:
                this.fragment.songsFragment = (SongListFragment) fragment;
                this.fragment.songsFragment.setAlbumFilter(this.fragment.albumId, this.fragment.albumName, this.fragment.artistName);
                // Both stored filters are applied, setAlbumFilter before setArtistFilter, to
                // reflect earlier selectArtist and selectAlbum calls.
                this.fragment.songsFragment.setArtistFilter(this.fragment.artistId, this.fragment.artistName);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Reads strings through the fragment's activity, so it must be called while the fragment is
     * attached, as onCreateView does.
     */
    public String getTabTitle(int position) {
        String ret = null;
        switch (position) {
            case 0:
                ret = fragment.getActivity().getString(R.string.artists);
                break;
            case 1:
                ret = fragment.getActivity().getString(R.string.albums);
                break;
            case 2:
                ret = fragment.getActivity().getString(R.string.songs);
                break;
        }
        return ret;
    }
}
