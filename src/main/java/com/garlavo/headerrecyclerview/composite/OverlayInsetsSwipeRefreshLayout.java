/*
 * A swipe-refresh layout that places its refresh circle just below whatever overlay covers its top
 * edge. On attach, the delegate finds an ancestor that provides overlay insets and reports them
 * through setOverlayInsets. On detach, it reports zero insets.
 */
package com.garlavo.headerrecyclerview.composite;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class OverlayInsetsSwipeRefreshLayout extends NLSwipeRefreshLayout implements OverlayInsetsViewAware, OverlayInsetsViewDelegate.OverlayInsetsViewDelegateCallback {

    private static final int CIRCLE_DIAMETER = 40;
    private static final int CIRCLE_TARGET = 48;

    private int mCircleDiameter;
    private int mCircleTarget;

    private final OverlayInsetsViewDelegate mDelegate = new OverlayInsetsViewDelegate(this, this);

    public OverlayInsetsSwipeRefreshLayout(Context context) {
        super(context);
        initialize();
    }

    public OverlayInsetsSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sizes are converted from dp to pixels once. At density 2.0, the target of 48 becomes 96
        // px and the diameter of 40 becomes 80 px.
        mCircleTarget = (int) (CIRCLE_TARGET * metrics.density);
        mCircleDiameter = (int) (CIRCLE_DIAMETER * metrics.density);
        mDelegate.initialize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mDelegate.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDelegate.onDetachedFromWindow();
    }

    @Override
    public void setPadding(int start, int top, int end, int bottom) {
        // Do Nothing here
    }

    @Override
    public void setOverlayInsets(int start, int top, int end, int bottom) {
        // With a 100 px top inset at that density, the circle starts at 20 px, so its bottom edge
        // meets the inset, and pulls down to 196 px.
        final int target = mCircleTarget + top;
        final int origin = top - mCircleDiameter;
        setProgressViewOffset(false, origin, target);
    }
}
