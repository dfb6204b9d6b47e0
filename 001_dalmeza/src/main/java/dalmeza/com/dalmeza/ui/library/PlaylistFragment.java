/*
 * Shows the shared playback playlist held by the application's playback provider and offers menu
 * actions to clear it, save it to preferences and restore it from them. A new PlaylistAdapter is
 * made for each view over the same provider and released when the view is destroyed. Row events go
 * to PlaylistListener.
 */
package dalmeza.com.dalmeza.ui.library;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import dalmeza.com.dalmeza.R;
import dalmeza.com.dalmeza.ui.MyApplication;
import dalmeza.com.dalmeza.ui.adapters.ItemListener;
import dalmeza.com.dalmeza.ui.adapters.PlaylistAdapter;
import dalmeza.com.dalmeza.ui.views.MyRecyclerView;
import dalmeza.com.dalmeza.image.ImageLoader;

public class PlaylistFragment extends Fragment {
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
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_playlist, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container no view is built and adapter stays null.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        itemList = (MyRecyclerView)view.findViewById(R.id.itemlist);
        // The adapter reads the application's playback provider, which also serves the menu
        // actions, so the list and the actions work on the same playlist.
        itemList.setAdapter(adapter = new PlaylistAdapter(container.getContext(), ((MyApplication)getActivity().getApplication()).getPlaybackProvider()));
        adapter.setListener(listener);
        itemList.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemList.setEmptyView(view.findViewById(R.id.emptyView));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MyApplication application = (MyApplication)getActivity().getApplication();
        boolean ret = false;
        // Each handled item returns true to end menu handling; any other item goes to the base
        // class.
        switch (item.getItemId()) {
            case R.id.clear_playlist_menu_item:
                application.getPlaybackProvider().getPlaylist().clear();
                ret = true;
                break;
            case R.id.save_playlist:
                // Save and restore use the same preferences from MyApplication.getPreferences, so
                // restore reads what save wrote.
                application.getPlaybackProvider().getPlaylist().save(MyApplication.getPreferences(getActivity()));
                ret = true;
                break;
            case R.id.restore_playlist:
                application.getPlaybackProvider().getPlaylist().restore(getActivity().getBaseContext(), MyApplication.getPreferences(getActivity()));
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any open row menu is closed before the fragment leaves the screen, and the image cache
        // is cleared.
        adapter.dismissMenu();
        ImageLoader.clearCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view makes its own adapter, so this one stops following the playlist.
        adapter.release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private PlaylistAdapter adapter;
    private ItemListener listener = new PlaylistListener(this);
    MyRecyclerView itemList;
}
