/*
 * Wraps a root view, finds a RecyclerView in it and remembers the adapter separately from the
 * recycler. Each onCreate looks up the recycler again and reapplies the stored adapter. onDestroy
 * drops only the recycler reference, so an adapter set while no recycler exists is applied on the
 * next onCreate. Header and footer calls pass through to HeaderRecyclerView.
 */
package com.garlavo.headerrecyclerview.composite;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.headerrecyclerview.R;

public class RecyclerComposite extends ContentComposite implements RecyclerCompositeAware {

    private RecyclerView mRecycler;

    private RecyclerView.Adapter mAdapter;

    public RecyclerComposite(View root) {
        super(root);
    }

    @Override
    protected void onCreate(View root) {
        super.onCreate(root);
        mRecycler = findRecycler(root);
        // If no adapter has been stored yet, null is passed, which clears any adapter already on
        // the recycler.
        setAdapterInternal(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is deliberately kept so the next onCreate can restore it.
        mRecycler = null;
    }

    @Override
    protected View findContent(View root) {
        // Content existing or content is lost.
        View content = super.findContent(root);
        // The R.id.content is lost.
        if (content == null) {
            // When the superclass finds no content, the recycler itself serves as the content
            // view.
            content = findRecycler(root);
        }
        return content;
    }

    protected RecyclerView findRecycler(View root) {
        // A RecyclerView with id list inside root wins. Otherwise root is used if it is itself a
        // RecyclerView. A list-id view of another type is ignored.
        View recycler = root.findViewById(R.id.list);
        if (recycler instanceof RecyclerView) {
            return (RecyclerView) recycler;
        } else if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        return null;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public RecyclerView getRecycler() {
        return mRecycler;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        setAdapterInternal(adapter);
    }

    @Override
    public View addHeader(int headerLayout) throws IllegalStateException {
        // The instanceof test also fails on null, so calling this before a recycler is found
        // throws as well. The same holds for the three add methods below.
        if (!(mRecycler instanceof HeaderRecyclerView)) {
            throw new IllegalStateException("RecyclerView MUST instanceof HeaderRecyclerView.");
        }
        return ((HeaderRecyclerView) mRecycler).addHeader(headerLayout);
    }

    @Override
    public View addFooter(int footerLayout) throws IllegalStateException {
        if (!(mRecycler instanceof HeaderRecyclerView)) {
            throw new IllegalStateException("RecyclerView MUST instanceof HeaderRecyclerView.");
        }
        return ((HeaderRecyclerView) mRecycler).addFooter(footerLayout);
    }

    @Override
    public View addHeader(View headerView) throws IllegalStateException {
        if (!(mRecycler instanceof HeaderRecyclerView)) {
            throw new IllegalStateException("RecyclerView MUST instanceof HeaderRecyclerView.");
        }
        return ((HeaderRecyclerView) mRecycler).addHeader(headerView);
    }

    @Override
    public View addFooter(View footerView) throws IllegalStateException {
        if (!(mRecycler instanceof HeaderRecyclerView)) {
            throw new IllegalStateException("RecyclerView MUST instanceof HeaderRecyclerView.");
        }
        return ((HeaderRecyclerView) mRecycler).addFooter(footerView);
    }

    @Override
    public void notifyDataSetChanged() {
        // Does nothing while no adapter is set.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setAdapterInternal(RecyclerView.Adapter adapter) {
        // Stored even without a recycler, so onCreate can apply it later.
        mAdapter = adapter;
        if (mRecycler != null) {
            mRecycler.setAdapter(adapter);
        }
    }
}
