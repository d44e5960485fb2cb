/*
 * A SwipeRefreshLayout that can be told, for one gesture, not to intercept touches, and that
 * applies a styled color scheme and progress background. A nested ScrollHacker finds the nearest
 * NLSwipeRefreshLayout ancestor when attached. When a descendant asks it not to intercept, it sets
 * the flag on that layout and forwards the request to the layout's parent. onInterceptTouchEvent
 * returns false while the flag is set. dispatchTouchEvent clears the flag at ACTION_DOWN and after
 * ACTION_UP or ACTION_CANCEL, so it lasts one gesture.
 */
package com.garlavo.headerrecyclerview.composite;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.garlavo.headerrecyclerview.R;

/**
 * SwipeRefreshLayout that a nested {@link ScrollHacker} can ask not to
 * intercept the touch event, and that applies the styled color scheme via
 * {@link SwipeRefreshLayout#setColorSchemeColors(int...)}.
 */
public class NLSwipeRefreshLayout extends SwipeRefreshLayout {

	private boolean mDisallowIntercept;

	public NLSwipeRefreshLayout(Context context) {
		super(context);
		initialize(context, null);
	}

	public NLSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		initStyleable(context, attrs);
	}

	private void initStyleable(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs,
				R.styleable.NLSwipeRefreshLayout,
				R.attr.swipeRefreshLayoutStyle,
				0);

		int schemeResourceId = typedArray.getResourceId(R.styleable.NLSwipeRefreshLayout_nlColorScheme, 0);
		if (schemeResourceId != 0) {
			// nlColorScheme names an integer array resource whose values are used as the spinner
			// colors.
			setColorSchemeColors(context.getResources().getIntArray(schemeResourceId));
		}

		int progressBackgroundColorResourceId = typedArray.getResourceId(R.styleable.NLSwipeRefreshLayout_progressBackgroundColor, 0);
		if (progressBackgroundColorResourceId != 0) {
			// The resource id is passed as is, since setProgressBackgroundColor takes a color
			// resource rather than a resolved color.
			setProgressBackgroundColor(progressBackgroundColorResourceId);
		}

		typedArray.recycle();
	}

	@Override
	public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);

		if (action == MotionEvent.ACTION_DOWN) {
			// Cleared before dispatch so a flag left over from an earlier gesture cannot block
			// interception of the new one.
			setDisallowIntercept(false);
		}

		final boolean dispatched = super.dispatchTouchEvent(ev);

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Cleared only after dispatch so the final event of the gesture is still handled with
			// the flag in force.
			setDisallowIntercept(false);
		}

		return dispatched;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Fail-fast before delegating to super
		if (mDisallowIntercept) {
			// Returning false leaves the gesture with the child, and the superclass pull detection
			// is not run.
			return false;
		}

		// Now delegate to super
		return super.onInterceptTouchEvent(ev);
	}

	/* package */
	void setDisallowIntercept(boolean disallowIntercept) {
		mDisallowIntercept = disallowIntercept;
	}

	/**
	 * Allow to scroll the {@link NLSwipeRefreshLayout} by request not to
	 * intercept touch event when scroll down/up the container;
	 */
	public static class ScrollHacker extends FrameLayout {

		private NLSwipeRefreshLayout mSwipeRefreshLayout;

		public ScrollHacker(Context context) {
			super(context);
		}

		public ScrollHacker(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public ScrollHacker(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public ScrollHacker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
			super(context, attrs, defStyleAttr, defStyleRes);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();

			ViewParent parent = getParent();
			// Walks every ancestor, not just the direct parent, and stops at the first match. With
			// no match the field stays null and only the FrameLayout handling applies.
			while (parent != null) {
				if (parent instanceof NLSwipeRefreshLayout) {
					mSwipeRefreshLayout = (NLSwipeRefreshLayout) parent;
					break;
				}
				parent = parent.getParent();
			}
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();

			// Dropping the reference on detach keeps requests from reaching a layout this view no
			// longer belongs to.
			mSwipeRefreshLayout = null;
		}

		@Override
		public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
			// The touch event handling will be requested not to intercept by this.
			super.requestDisallowInterceptTouchEvent(disallowIntercept);

			// Request SwipeRefreshLayout not to intercept.
			final NLSwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setDisallowIntercept(disallowIntercept);
				final ViewParent parent = swipeRefreshLayout.getParent();

				// Repeat this to other parents.
				if (parent != null) {
					// The layout's own parent is asked directly, so views above the refresh layout
					// also stop intercepting.
					parent.requestDisallowInterceptTouchEvent(disallowIntercept);
				}
			}
		}
	}
}
