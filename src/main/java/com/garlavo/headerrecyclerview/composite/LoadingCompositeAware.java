/*
 * Gives access to the loading layout and swipe-refresh container, and starts and stops their
 * refresh state.
 */
package com.garlavo.headerrecyclerview.composite;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Composite for {@link android.support.v4.widget.SwipeRefreshLayout}.
 */
/* package */
interface LoadingCompositeAware {

	NLLoadingLayout getLoading();

	SwipeRefreshLayout getRefreshContainer();

	boolean isRefreshing();

	void startRefreshing(boolean reset);

	void stopRefreshing();
}
