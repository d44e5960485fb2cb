package com.garlavo.headerrecyclerview.composite;

import android.view.View;

/**
 * Composite that switches between a content view and an empty view.
 */
public interface ContentCompositeAware extends ViewCompositeAware {

	boolean isContentShown();

	View getEmpty();

	View getContent();

	void setContentShown(boolean shown);

	void setContentShown(boolean shown, boolean animate);
}
