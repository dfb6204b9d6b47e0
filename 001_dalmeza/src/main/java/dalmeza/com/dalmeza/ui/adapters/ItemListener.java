package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * Base class with empty callbacks. Subclasses override only the events they use.
 */
public class ItemListener {

    public void onItemAttached(RecyclerView.ViewHolder viewHolder){

    }
    public void onItemPositioned(RecyclerView.ViewHolder viewHolder, int totalItemCount){

    }
    public void onItemClick(RecyclerView.ViewHolder viewHolder){

    }
    public void onItemMenuSelect(RecyclerView.ViewHolder viewHolder){

    }
}
