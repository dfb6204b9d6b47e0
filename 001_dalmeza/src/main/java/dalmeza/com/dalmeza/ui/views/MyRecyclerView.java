/*
 * RecyclerView that switches between itself, an empty view and a loading view through an
 * EmptyStateObserver registered on its adapter.
 */
package dalmeza.com.dalmeza.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyRecyclerView extends RecyclerView {

    View emptyView,loadingView;

    private AdapterDataObserver dataObserver = new EmptyStateObserver(this);

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * The loading view stays up until the next adapter notification hides it, and nothing changes
     * when no loading view is set.
     */
    public void showLoading() {
        if(loadingView != null) {
            if(emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering keeps a replaced adapter from changing this view's visibility.
        if(getAdapter() != null)
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        super.setAdapter(adapter);
        if(adapter != null)
            adapter.registerAdapterDataObserver(dataObserver);
        // Syncs visibility at once for the new adapter, or only hides the loading view when the
        // adapter is null.
        dataObserver.onChanged();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        dataObserver.onChanged();
    }

    public void setLoadingView(View view)  {
        this.loadingView = view;
    }

}
