/*
 * Base class of empty callbacks that holders invoke on tap, menu choice, removal or play.
 * Subclasses override only the hooks they use.
 */
package dalmeza.com.dalmeza.ui.adapters;

import android.support.v7.widget.RecyclerView;

public class ItemListener {

    public void onItemRemove(RecyclerView.ViewHolder viewHolder){

    }
    public void onItemPlay(RecyclerView.ViewHolder viewHolder, int subtitleIndex){

    }
    public void onItemClick(RecyclerView.ViewHolder viewHolder){

    }
    public void onItemMenuSelect(RecyclerView.ViewHolder viewHolder){

    }
}
