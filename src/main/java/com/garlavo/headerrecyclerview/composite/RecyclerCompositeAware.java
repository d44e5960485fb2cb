/*
 * Contract for a content composite backed by a RecyclerView. It covers adapter access, header and
 * footer insertion, and data-change notification. The add methods may throw IllegalStateException.
 */
package com.garlavo.headerrecyclerview.composite;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface RecyclerCompositeAware extends ContentCompositeAware {

    RecyclerView.Adapter getAdapter();

    RecyclerView getRecycler();

    void setAdapter(RecyclerView.Adapter adapter);

    View addHeader(int headerLayout) throws IllegalStateException;

    View addFooter(int footerLayout) throws IllegalStateException;

    View addHeader(View headerView) throws IllegalStateException;

    View addFooter(View footerView) throws IllegalStateException;

    void notifyDataSetChanged();
}
