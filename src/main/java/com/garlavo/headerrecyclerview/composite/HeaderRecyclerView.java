/*
 * Wraps whatever adapter is set inside one internal adapter, and the RecyclerView always displays
 * that internal adapter. The internal adapter places header views before the inner items and
 * footer views after them. Combined positions run headers, then inner items, then footers.
 * getViewAt maps a combined position back to a header or footer view, or to null for an inner
 * item. The adapter methods then hand that null case to the inner adapter, after subtracting the
 * header count. Change events from the inner adapter reach the list through an observer that
 * shifts their positions past the headers. Adding or removing any header or footer refreshes the
 * whole list.
 */
package com.garlavo.headerrecyclerview.composite;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header views before and footer views after the items of the set adapter.
 */
public class HeaderRecyclerView extends RecyclerView {

    /**
     * Header views in display order; index i is shown at combined position i.
     */
    private final List<View> mHeaders = new ArrayList<View>();
    /**
     * Footer views in display order, shown after the last inner item.
     */
    private final List<View> mFooters = new ArrayList<View>();
    // Every header or footer gets its own view type, so a recycled holder never shows another view.
    private final SparseArray<View> mTypeViews = new SparseArray<View>();
    /**
     * Next view-type key to hand out. It starts at Integer.MIN_VALUE and rises by one for each
     * added header or footer. Keys dropped by removeFooter are not reused. An inner adapter view
     * type equal to one of these keys would be taken for that header or footer.
     */
    private int mNextType = Integer.MIN_VALUE;

    /**
     * The caller's adapter, or null. When it is null, the list holds only headers and footers.
     */
    private Adapter mAdapter;
    /**
     * The adapter the RecyclerView really displays. It is installed once in the constructor and
     * then kept.
     */
    private final HeaderAdapter mHeaderAdapter = new HeaderAdapter();

    /**
     * Forwards each change of the caller's adapter with positions shifted by the header count. For
     * example, with two headers, three items inserted at inner position 0 become an insertion of
     * three at combined position 2.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full refresh needs no position offset.
            mHeaderAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Range events shift only the start position; the counts and payloads pass through
            // unchanged.
            mHeaderAdapter.notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mHeaderAdapter.notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mHeaderAdapter.notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mHeaderAdapter.notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mHeaderAdapter.notifyItemMoved(fromPosition + mHeaders.size(), toPosition + mHeaders.size());
        }
    };

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lays items out in a vertical list by default.
        setLayoutManager(new LinearLayoutManager(context));
        // Calls super because the overridden setAdapter only swaps the inner adapter; the header
        // adapter must be the one attached to RecyclerView.
        super.setAdapter(mHeaderAdapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the previous adapter so its events no longer reach this list. A full
        // refresh follows because counts and view types may all differ.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mObserver);
        }
        mHeaderAdapter.notifyDataSetChanged();
    }

    public View addHeader(int headerLayout) {
        // Inflates with this view as parent so layout params apply, but does not attach, since the
        // RecyclerView attaches the view through a holder.
        return addHeader(LayoutInflater.from(getContext()).inflate(headerLayout, this, false));
    }

    public View addHeader(View headerView) {
        mHeaders.add(headerView);
        // Each view is stored under a fresh key. getItemViewType returns that key, and
        // onCreateViewHolder finds the view again by it.
        mTypeViews.put(mNextType++, headerView);
        mHeaderAdapter.notifyDataSetChanged();
        return headerView;
    }

    public View addFooter(int footerLayout) {
        return addFooter(LayoutInflater.from(getContext()).inflate(footerLayout, this, false));
    }

    public View addFooter(View footerView) {
        mFooters.add(footerView);
        // Footers draw keys from the same counter as headers, so the two kinds never share a key.
        mTypeViews.put(mNextType++, footerView);
        mHeaderAdapter.notifyDataSetChanged();
        return footerView;
    }

    public void removeFooter() {
        for (View footer : mFooters) {
            // Finds each footer's type entry by its value and removes it. The footer list is
            // cleared only after the loop, so the iteration runs over an unchanged list.
            mTypeViews.removeAt(mTypeViews.indexOfValue(footer));
        }
        mFooters.clear();
        mHeaderAdapter.notifyDataSetChanged();
    }

    public void showFooter(int footerLayout) {
        // Leaves exactly one footer, the given layout, after dropping all earlier ones.
        removeFooter();
        addFooter(footerLayout);
    }

    public void showFooter(View footerView) {
        removeFooter();
        addFooter(footerView);
    }

    private int getInnerCount() {
        // A missing adapter counts as zero inner items.
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    private View getViewAt(int position) {
        // Example with 2 headers, 5 inner items and 1 footer: positions 0 and 1 are headers, 2 to
        // 6 are inner items and 7 is the footer.
        if (position < mHeaders.size()) {
            return mHeaders.get(position);
        }
        // Subtracts headers plus inner items. In the example, 7 becomes 0 and gives footer 0,
        // while 4 becomes −3 and gives null for an inner item.
        position -= mHeaders.size() + getInnerCount();
        if (position >= 0) {
            return mFooters.get(position);
        }
        return null;
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // Headers, inner items and footers, in that order.
            return mHeaders.size() + getInnerCount() + mFooters.size();
        }

        @Override
        public int getItemViewType(int position) {
            View view = getViewAt(position);
            if (view != null) {
                // Looks the key up by value, since the view was stored under the key handed out
                // when it was added.
                return mTypeViews.keyAt(mTypeViews.indexOfValue(view));
            }
            // Reached only for inner positions, which exist only when mAdapter is set, so mAdapter
            // is non-null here.
            return mAdapter.getItemViewType(position - mHeaders.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mTypeViews.get(viewType);
            if (view != null) {
                // A header or footer view needs no binding, so a bare holder around the stored
                // view is enough. ViewHolder is abstract, hence the empty subclass.
                return new ViewHolder(view) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer positions are skipped. The unchecked call is needed because
            // mAdapter is a raw Adapter.
            if (getViewAt(position) == null) {
                mAdapter.onBindViewHolder(holder, position - mHeaders.size());
            }
        }
    }
}
