/*
 * Wraps a ContentCompositeAware, forwarding every content and empty call to it and adding refresh
 * state on top. invalidateInternal takes the empty view as the loading layout when it is an
 * NLLoadingLayout, and the content view as the refresh container when it is a SwipeRefreshLayout.
 * It binds one shared listener to each, so a pull on either one or a retry tap reaches the same
 * callback. startRefreshing and stopRefreshing record mRefreshing and push a flag to whichever of
 * the two views exist. Call invalidate after the wrapped views change so the lookups and bindings
 * are redone.
 */
package com.garlavo.headerrecyclerview.composite;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

public class ContentLoadingComposite implements
		ContentCompositeAware,
		LoadingCompositeAware {

	private final ContentCompositeAware mContentComposite;
	private NLLoadingLayout mLoading;
	private SwipeRefreshLayout mRefreshContainer;
	private boolean mRefreshing;
	private boolean isLoading;
	private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// initiative is true only when no refresh was started through startRefreshing. For
			// example, a pull after startRefreshing(true) passes false.
			ContentLoadingComposite.this.onRefresh(!mRefreshing);
		}
	};

	public ContentLoadingComposite(View root) {
		this(root, null);
	}

	public ContentLoadingComposite(View root, LoadingCompositeCallback callback) {
		this(new ContentComposite(root), callback);
	}

	public ContentLoadingComposite(ContentCompositeAware composite) {
		this(composite, null);
	}

	public ContentLoadingComposite(ContentCompositeAware composite, LoadingCompositeCallback callback) {
		mContentComposite = composite;
		// The callback may be null, in which case onRefresh does nothing.
		// setmLoadingCompositeCallback can replace it later.
		mLoadingCompositeCallback = callback;
		invalidateInternal();
	}

	protected void onRefresh(boolean initiative) {
		if (mLoadingCompositeCallback != null) {
			mLoadingCompositeCallback.onRefresh(initiative);
		}
	}

	/**
	 * Returns null when the empty view is absent or of another type, and every later use checks
	 * for null.
	 */
	protected NLLoadingLayout findLoading(ContentCompositeAware composite) {
		final View empty = composite.getEmpty();
		return empty instanceof NLLoadingLayout ? (NLLoadingLayout) empty : null;
	}

	protected SwipeRefreshLayout findRefreshContainer(ContentCompositeAware composite) {
		final View content = composite.getContent();
		return content instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) content : null;
	}

	@Override
	public View getRoot() {
		return mContentComposite.getRoot();
	}

	@Override
	public void invalidate() {
		mContentComposite.invalidate();

		invalidateInternal();
	}

	@Override

	public boolean isContentShown() {
		return mContentComposite.isContentShown();
	}

	@Override
	public View getEmpty() {
		return mContentComposite.getEmpty();
	}

	@Override
	public View getContent() {
		return mContentComposite.getContent();
	}

	@Override
	public void setContentShown(boolean shown) {
		mContentComposite.setContentShown(shown);
	}

	@Override
	public void setContentShown(boolean shown, boolean animate) {
		mContentComposite.setContentShown(shown, animate);
	}

	@Override
	public boolean isRefreshing() {
		return mRefreshing;
	}

	@Override
	public NLLoadingLayout getLoading() {
		return mLoading;
	}

	@Override
	public SwipeRefreshLayout getRefreshContainer() {
		return mRefreshContainer;
	}

	@Override
	public void startRefreshing(boolean reset) {
		mRefreshing = true;

		// The views get reset, not true. So startRefreshing(false) marks mRefreshing true but sets
		// both indicators off.
		setRefreshingInternal(reset);
	}

	@Override
	public void stopRefreshing() {
		mRefreshing = false;

		setRefreshingInternal(false);
	}

	private void invalidateInternal() {
		mLoading = findLoading(mContentComposite);
		mRefreshContainer = findRefreshContainer(mContentComposite);
		// NLLoadingLayout is a SwipeRefreshLayout subclass, so both views go through the same
		// null-checking bind.
		bindOnRefreshListener(mLoading);
		bindOnRefreshListener(mRefreshContainer);
	}

	private void bindOnRefreshListener(SwipeRefreshLayout view) {
		if (view != null) {
			view.setOnRefreshListener(mOnRefreshListener);
		}
	}

	private void setRefreshingInternal(boolean refreshing) {
		if (mLoading != null) {
			mLoading.setRefreshing(refreshing);
		}

		if (mRefreshContainer != null) {
			mRefreshContainer.setRefreshing(refreshing);
		}
	}


	public boolean isLoading() {
		return isLoading;
	}

	public void setmLoadingCompositeCallback(LoadingCompositeCallback mLoadingCompositeCallback) {
		this.mLoadingCompositeCallback = mLoadingCompositeCallback;
	}


	private LoadingCompositeCallback mLoadingCompositeCallback;

	/**
	 * Only stored here and returned by isLoading. It is independent of mRefreshing.
	 */
	public void setIsLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
}
