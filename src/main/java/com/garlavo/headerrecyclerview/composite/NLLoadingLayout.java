/*
 * A SwipeRefreshLayout that inflates a layout into itself and flips between a progress container
 * and a message container holding an icon and primary text. The message part may sit behind a
 * ViewStub. It is inflated and looked up only when it is to be shown. Icon and text set before
 * then are kept as drawable-or-resource and text-or-resource pairs and applied once the views
 * exist. Pull-to-refresh and taps on the message container both go to the one listener stored by
 * the overridden setOnRefreshListener. setLayout replaces the children and reapplies the current
 * shown state.
 */
package com.garlavo.headerrecyclerview.composite;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.headerrecyclerview.R;
import com.garlavo.headerrecyclerview.utils.NLViews;

/**
 * Two layouts is in this loading layout. One is used as indeterminate
 * progress, and another is used to display message.
 */
public class NLLoadingLayout extends NLSwipeRefreshLayout {

	//progress layout is default.
	private View mProgressContainer;
	private View mMessageContainer;

	//Message views are loaded lazily.
	private boolean mMessageLoaded;
	private boolean mMessageShown;

	private Drawable mIconDrawable;
	private int mIconResource;
	private View mIcon;

	private CharSequence mPrimaryMessageText;
	private int mPrimaryMessageResource;
	private TextView mPrimaryMessage;

	private int mSecondaryMessageResource;
	private CharSequence mSecondaryMessageText;

	private OnRefreshListener mOnRefreshListener;

	private final View.OnClickListener mOnRetryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh();
			}
		}
	};

	public NLLoadingLayout(Context context) {
		super(context);
		initialize(context, null);
	}

	public NLLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		initStyleable(context, attrs);
		setClickable(true);
		// The superclass listener is registered once here and forwards to mOnRefreshListener. The
		// override below only stores the listener, so it can be swapped without touching this
		// registration.
		super.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			}
		});
	}

	private void initStyleable(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs,
				R.styleable.NLLoadingLayout,
				R.attr.loadingLayoutStyle,
				0);

		// A missing layout attribute gives 0. setLayout then only clears existing children, and
		// here there are none.
		setLayout(typedArray.getResourceId(R.styleable.NLLoadingLayout_android_layout, 0));
		setIcon(typedArray.getResourceId(R.styleable.NLLoadingLayout_iconDrawable, 0));
		// getString returns null when the attribute is unset, which clears any text.
		setMessage(typedArray.getString(R.styleable.NLLoadingLayout_primaryMessage));
		typedArray.recycle();
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mOnRefreshListener = listener;
	}

	public void setLayout(int resource) {
		boolean changed = false;

		// Example: replacing a layout removes the old children, then inflates the new one. Passing
		// 0 on a populated layout just empties it, and it still counts as a change.
		if (getChildCount() != 0) {
			changed = true;
			removeAllViews();
		}

		if (resource > 0) {
			changed = true;
			LayoutInflater.from(getContext()).inflate(resource, this);
		}

		if (changed) {
			onLayoutChanged();
		}
	}

	protected void onLayoutChanged() {
		//lazy load these items
		mMessageLoaded = false;
		mProgressContainer = findProgressContainer();

		// Force makes the fresh progress container follow mMessageShown even though the flag
		// itself did not change.
		setMessageShown(mMessageShown, false, true);

	}

	public void setMessageShown(boolean shown) {
		setMessageShown(shown, true);
	}

	public void setMessageShown(boolean shown, boolean animate) {
		setMessageShown(shown, animate, false);
	}

	public void setIcon(int resource) {
		// Before the message views are found, mIcon is null and updateImage does nothing. The
		// stored values are applied later in ensureMessage.
		final View icon = this.mIcon;
		this.mIconDrawable = null;
		this.mIconResource = resource;
		updateImage(icon, null, resource);
	}

	public void setIcon(Drawable drawable) {
		final View icon = this.mIcon;
		this.mIconDrawable = drawable;
		// Resource 0 makes the drawable the active source, because updateImage uses the resource
		// only when it is above 0.
		this.mIconResource = 0;
		updateImage(icon, drawable, 0);
	}

	public void setMessage(int resource) {
		final TextView message = this.mPrimaryMessage;
		this.mPrimaryMessageText = null;
		this.mPrimaryMessageResource = resource;
		updateText(message, null, resource);
	}

	public void setMessage(CharSequence text) {
		final TextView message = this.mPrimaryMessage;
		this.mPrimaryMessageText = text;
		this.mPrimaryMessageResource = 0;
		updateText(message, text, 0);
	}

	private View findProgressContainer() {
		return findViewById(R.id.loading_layout_progress_container);
	}

	private ViewStub findMessageStub() {
		return (ViewStub) findViewById(R.id.loading_layout_message_stub);
	}

	private View findMessageContainer() {
		return findViewById(R.id.loading_layout_message_container);
	}

	private View findIcon() {
		return findViewById(R.id.loading_layout_icon);
	}

	private TextView findMessage() {
		return (TextView) findViewById(R.id.loading_layout_message);
	}

	private void setMessageShown(boolean shown, boolean animate, boolean force) {
		// ensureMessage runs before the comparison so the message container exists before it is
		// flipped in.
		if (shown) {
			ensureMessage();
		}

		if (force || this.mMessageShown != shown) {
			this.mMessageShown = shown;
			if (shown) {
				NLViews.flip(mMessageContainer, mProgressContainer, animate);
			} else {
				NLViews.flip(mProgressContainer, mMessageContainer, animate);
			}
		}
	}

	private void ensureMessage() {
		if (!this.mMessageLoaded) {
			final ViewStub stub = findMessageStub();
			// findMessageStub returns null when the layout has no stub or the stub was already
			// inflated and removed from the tree. So each stub is inflated at most once.
			if (stub != null) {
				stub.inflate();
			}

			this.mMessageContainer = findMessageContainer();
			this.mIcon = findIcon();
			this.mPrimaryMessage = findMessage();
			// Tapping the message container calls mOnRetryClickListener, which forwards to the
			// same listener as a pull.
			NLViews.setOnClickListener(this.mMessageContainer, mOnRetryClickListener);

			updateImage(mIcon, mIconDrawable, mIconResource);
			updateText(mPrimaryMessage, mPrimaryMessageText, mPrimaryMessageResource);
		}
	}

	private static void updateImage(View view, Drawable drawable, int resource) {
		if (view != null) {
			if (view instanceof ImageView) {
				// A resource above 0 wins. Otherwise the drawable is used, and a null drawable
				// clears the image.
				if (resource > 0) {
					((ImageView) view).setImageResource(resource);
				} else {
					((ImageView) view).setImageDrawable(drawable);
				}
			} else {
				// An icon view that is not an ImageView gets the image as its background instead.
				if (resource > 0) {
					view.setBackgroundResource(resource);
				} else {
					view.setBackgroundDrawable(drawable);
				}
			}
		}
	}

	private static void updateText(TextView view, CharSequence text, int resource) {
		if (view != null) {
			// Same precedence as images: a positive resource id wins over the CharSequence.
			if (resource > 0) {
				view.setText(resource);
			} else {
				view.setText(text);
			}
		}
	}
}
