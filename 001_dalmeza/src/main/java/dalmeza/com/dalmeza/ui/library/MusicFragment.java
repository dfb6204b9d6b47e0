/*
 * Hosts the music library as three pages (artists, albums, songs) in a view pager tied to
 * action-bar tabs, and carries the artist and album selection between them. Selections are stored
 * in fields and pushed to any page that exists; pages made later read the same fields in
 * MusicPagerAdapter.instantiateItem. Tab taps move the pager, and PageChangeListener moves the tab
 * when the pager is swiped. A search box in the options menu routes each submitted query to the
 * page on screen.
 */
package dalmeza.com.dalmeza.ui.library;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import dalmeza.com.dalmeza.R;

public class MusicFragment extends Fragment implements ActionBar.TabListener {
    /**
     * These indices equal the page positions used by MusicPagerAdapter.
     */
    public final int ARTISTS_TAB = 0;
    public final int ALBUMS_TAB = 1;
    public final int SONGS_TAB = 2;

    public MusicFragment() {
    }


    /**
     * Stores the artist so pages created later can apply it, and filters the songs and albums
     * pages that already exist.
     */
    public void selectArtist(long artistId, String artistName) {
        this.artistId = artistId;
        this.artistName = artistName;
        if (songsFragment != null)
            songsFragment.setArtistFilter(this.artistId, this.artistName);
        if (albumsFragment != null)
            albumsFragment.setArtist(this.artistId, this.artistName);
        // Only an id of 0 or more switches to the albums tab; the default of -1 applies the filter
        // without moving the view.
        if (this.artistId >= 0 && pager != null)
            pager.setCurrentItem(ALBUMS_TAB);
    }

    /**
     * Same pattern as selectArtist: stored for pages not yet created, forwarded to the songs page if
     * present. The view jumps to the songs tab only for an id of 0 or more.
     */
    public void selectAlbum(long albumId, String albumName, String artistName) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistName = artistName;
        if (songsFragment != null)
            songsFragment.setAlbumFilter(this.albumId, this.albumName, this.artistName);
        if (this.albumId >= 0 && pager != null)
            pager.setCurrentItem(SONGS_TAB);
    }

    /**
     * The query goes only to the page now on screen; if that page has not been created yet the
     * query is dropped.
     */
    public void search(String query) {
        if (pager.getCurrentItem() == ARTISTS_TAB && artistsFragment != null)
            artistsFragment.setFilter(query);
        else if (pager.getCurrentItem() == ALBUMS_TAB && albumsFragment != null)
            albumsFragment.setTextFilter(query);
        else if (pager.getCurrentItem() == SONGS_TAB && songsFragment != null)
            songsFragment.setTitleFilter(query);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called to add the search item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item is built in code, with a SearchView as its action view whose submit
        // events reach search through QueryListener.
        final MenuItem searchMenuItem = menu.add(getActivity().getString(R.string.search));
        searchMenuItem.setIcon(android.R.drawable.ic_menu_search);

        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        SearchView searchView = new SearchView(getActivity());
        searchView.setOnQueryTextListener(new QueryListener(this));
        MenuItemCompat.setActionView(searchMenuItem, searchView);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_music, container, false);
        ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();

        // Tabs mode must be set before tabs are added for them to show.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        pagerAdapter = new MusicPagerAdapter(this, this.getChildFragmentManager());
        pager = (ViewPager)view.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this, actionBar));
        // Clearing first keeps a recreated view from adding a second set of three tabs.
        actionBar.removeAllTabs();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab()
                    .setText(pagerAdapter.getTabTitle(i))
                    .setTabListener(this));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tabs and their listener belong to this view: the sections shown after it have none.
        ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
        actionBar.removeAllTabs();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Tab position and page index are the same numbers, 0 to 2.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    MusicPagerAdapter pagerAdapter;
    ViewPager pager;
    String albumName = null;
    String artistName = null;
    /**
     * -1 marks no album or artist chosen; selectArtist and selectAlbum switch tabs only for ids of
     * 0 or more.
     */
    long albumId = -1;
    long artistId = -1;

    /**
     * Set by MusicPagerAdapter.instantiateItem once each page exists; null until then, which every
     * caller checks.
     */
    ArtistListFragment artistsFragment;
    AudioAlbumsFragment albumsFragment;
    SongListFragment songsFragment;
}
