/*
 * Keeps an empty view and a content view, found in the root under R.id.empty and R.id.content, and
 * switches between them with NLViews.flip. Until setContentShown is first called, the state is
 * derived from which views exist. After that, the stored flag is used. onCreate applies the state
 * once with force so the views match it from the start, and onDestroy drops both references.
 * Subclasses can override findEmpty and findContent to look the views up elsewhere.
 */
package com.garlavo.headerrecyclerview.composite;

import android.view.View;

import com.garlavo.headerrecyclerview.R;
import com.garlavo.headerrecyclerview.utils.NLViews;

public class ContentComposite extends ViewComposite implements
		ContentCompositeAware {

	private View mEmpty;
	private View mContent;

	private boolean mContentShown;
	private boolean mContentShownCalled;

	public ContentComposite(View root) {
		super(root);
	}

	@Override
	protected void onCreate(View root) {
		super.onCreate(root);

		mEmpty = findEmpty(root);
		mContent = findContent(root);
		// Force is needed because mContentShown starts false: a derived state of false would
		// otherwise match it and skip the flip, leaving both views as the layout had them.
		setContentShownInternal(isContentShownInternal(), false, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mEmpty = null;
		mContent = null;
	}

	protected View findEmpty(View root) {
		return root.findViewById(R.id.empty);
	}

	protected View findContent(View root) {
		return root.findViewById(R.id.content);
	}

	@Override
	public boolean isContentShown() {
		return isContentShownInternal();
	}

	@Override
	public View getEmpty() {
		return mEmpty;
	}

	@Override
	public View getContent() {
		return mContent;
	}

	@Override
	public void setContentShown(boolean shown) {
		mContentShownCalled = true;
		setContentShown(shown, true);
	}

	@Override
	public void setContentShown(boolean shown, boolean animate) {
		mContentShownCalled = true;
		setContentShownInternal(shown, animate, false);
	}

	private boolean isContentShownInternal() {
		// With no call made yet: content present and empty absent gives true; both present gives
		// false.
		return mContentShownCalled ? mContentShown : mContent != null && mEmpty == null;
	}

	private void setContentShownInternal(boolean shown, boolean animate, boolean force) {
		if (force || mContentShown != shown) {
			mContentShown = shown;
			if (shown) {
				NLViews.flip(mContent, mEmpty, animate);
			} else {
				NLViews.flip(mEmpty, mContent, animate);
			}
		}
	}
}
