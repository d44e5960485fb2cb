/*
 * Combines the loading and message states of ContentLoadingComposite with a recycler composite,
 * forwarding every recycler method to the wrapped object. Constructors taking a root view build a
 * RecyclerComposite from it; the others accept any RecyclerCompositeAware. Footer helpers and
 * scrolling act only when the recycler is the needed type. showErrorMsg switches between list and
 * message depending on whether the text is empty.
 */
package com.garlavo.headerrecyclerview.composite;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

public class RecyclerLoadingComposite extends ContentLoadingComposite implements RecyclerCompositeAware {

    private final RecyclerCompositeAware mRecyclerComposite;

    public RecyclerLoadingComposite(View root) {
        this(root, null);
    }

    public RecyclerLoadingComposite(View root, LoadingCompositeCallback loadingCompositeCallback) {
        this(new RecyclerComposite(root), loadingCompositeCallback);
    }

    public RecyclerLoadingComposite(RecyclerCompositeAware recyclerComposite) {
        this(recyclerComposite, null);
    }

    public RecyclerLoadingComposite(RecyclerCompositeAware recyclerComposite, LoadingCompositeCallback loadingCompositeCallback) {
        super(recyclerComposite, loadingCompositeCallback);
        // The same object is handed to the superclass, so loading logic and recycler calls share
        // one recycler and adapter.
        mRecyclerComposite = recyclerComposite;
    }

    @Override
    protected SwipeRefreshLayout findRefreshContainer(ContentCompositeAware contentComposite) {
        // A SwipeRefreshLayout that directly wraps the recycler is preferred. Otherwise, or when
        // no recycler was found, the base lookup decides.
        final View recycler = ((RecyclerCompositeAware) contentComposite).getRecycler();
        final ViewParent parent = (recycler != null) ? recycler.getParent() : null;
        return (parent instanceof SwipeRefreshLayout)
                ? (SwipeRefreshLayout) parent
                : super.findRefreshContainer(contentComposite);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mRecyclerComposite.getAdapter();
    }

    @Override
    public RecyclerView getRecycler() {
        return mRecyclerComposite.getRecycler();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerComposite.setAdapter(adapter);
    }

    @Override
    public View addHeader(int headerLayout) throws IllegalStateException {
        return mRecyclerComposite.addHeader(headerLayout);
    }

    @Override
    public View addHeader(View headerView) throws IllegalStateException {
        return mRecyclerComposite.addHeader(headerView);
    }

    @Override
    public View addFooter(int footerLayout) throws IllegalStateException {
        return mRecyclerComposite.addFooter(footerLayout);
    }

    @Override
    public View addFooter(View footerView) throws IllegalStateException {
        return mRecyclerComposite.addFooter(footerView);
    }

    public void removeFooter() {
        RecyclerView recycler = getRecycler();
        // Unlike addFooter, these helpers silently do nothing for a plain RecyclerView or a null
        // one.
        if (recycler instanceof HeaderRecyclerView) {
            ((HeaderRecyclerView) recycler).removeFooter();
        }
    }

    public void showFooter(int layoutID) {
        RecyclerView recycler = getRecycler();
        if (recycler instanceof HeaderRecyclerView) {
            ((HeaderRecyclerView) recycler).showFooter(layoutID);
        }
    }

    public void showFooter(View footerView) {
        RecyclerView recycler = getRecycler();
        if (recycler instanceof HeaderRecyclerView) {
            ((HeaderRecyclerView) recycler).showFooter(footerView);
        }
    }

    public void scrollToPosition(int position) {
        RecyclerView recyclerView = getRecycler();
        // Only LinearLayoutManager and its subclasses scroll; any other manager, or a missing
        // recycler, is ignored. A fresh RecyclerView.State is passed on each call.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
        }
    }

    public void showErrorMsg(String errorMsg) {
        if (getLoading() != null) {
            // The message is set before branching, so even null or empty text replaces the old
            // message.
            getLoading().setMessage(errorMsg);
        }
        // Null or empty text shows the list and hides the message. Any other text hides the list
        // and shows the message. Each access to the loading view is null-checked.
        if (TextUtils.isEmpty(errorMsg)) {
            setContentShown(true);
            if (getLoading() != null) {
                getLoading().setMessageShown(false);
            }
        } else {
            setContentShown(false);
            if (getLoading() != null) {
                getLoading().setMessageShown(true);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        mRecyclerComposite.notifyDataSetChanged();
    }
}
