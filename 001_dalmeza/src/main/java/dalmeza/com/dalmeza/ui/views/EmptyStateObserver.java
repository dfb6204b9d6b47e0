/*
 * Adapter observer for MyRecyclerView that, on data notifications, hides the loading view and
 * shows either the empty view or the list, depending on whether the adapter has items.
 * MyRecyclerView also calls onChanged directly to sync visibility after swapping the adapter or
 * the empty view.
 */
package dalmeza.com.dalmeza.ui.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class EmptyStateObserver extends RecyclerView.AdapterDataObserver {

    final MyRecyclerView recyclerView;

    EmptyStateObserver(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The loading view is hidden whatever the state; the empty view and list swap only when both
     * an adapter and an empty view exist.
     */
    private void updateEmptyState() {
        if(recyclerView.loadingView != null ) {
            if(recyclerView.loadingView.getVisibility() != View.GONE) {
                recyclerView.loadingView.setVisibility(View.GONE);
            }
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null && recyclerView.emptyView != null) {
            if(adapter.getItemCount() == 0) {
                recyclerView.emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onChanged() {
        super.onChanged();
        updateEmptyState();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        updateEmptyState();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // A move keeps the item count the same, so the empty state is left as it is.
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        updateEmptyState();
    }
}
