/*
 * Links a view to its nearest ancestor that implements OverlayInsetsProvider and forwards that
 * provider's insets to a callback. The owning view calls initialize once, then forwards its own
 * attach and detach events. On attach, the delegate finds the provider, registers a listener and
 * pushes the current insets. On detach, it unregisters the listener and pushes empty insets.
 */
package com.garlavo.headerrecyclerview.composite;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class OverlayInsetsViewDelegate implements OverlayInsetsViewAware {

    /**
     * Shared all-zero rect, used when there is no provider so the callback still gets four numbers
     * rather than a null rect.
     */
    private static final Rect EMPTY = new Rect();

    private final OverlayInsetsViewDelegateCallback mCallback;

    private final View mView;

    private OverlayInsetsProvider mProvider;

    private final OverlayInsetsProvider.OnOverlayInsetsChangedListener mOnOverlayInsetsChangedListener =
            new OverlayInsetsProvider.OnOverlayInsetsChangedListener() {
                @Override
                public void onOverlayInsetsChanged(OverlayInsetsProvider provider, Rect overlayInsets) {
                    // The listener ignores its arguments and rereads insets from the stored
                    // provider.
                    updateOverlayInsets();
                }
            };

    OverlayInsetsViewDelegate(View view, OverlayInsetsViewDelegateCallback callback) {
        mView = view;
        mCallback = callback;
    }

    void initialize() {
        // With clip-to-padding off, children can still draw in any padded strip under the overlay.
        if (mView instanceof ViewGroup) {
            ((ViewGroup) mView).setClipToPadding(false);
        }
    }

    void onAttachedToWindow() {
        mProvider = getOverlayInsetsProvider(mView);
        if (mProvider != null) {
            mProvider.registerOnOverlayInsetsChangedListener(mOnOverlayInsetsChangedListener);
            updateOverlayInsets();
        }
    }

    void onDetachedFromWindow() {
        if (mProvider != null) {
            mProvider.unregisterOnOverlayInsetsChangedListener(mOnOverlayInsetsChangedListener);
            mProvider = null;
            // Run after clearing mProvider so the callback receives EMPTY and the old insets are
            // undone.
            updateOverlayInsets();
        }
    }

    private void updateOverlayInsets() {
        if (mCallback != null) {
            Rect overlayInsets = (mProvider != null) ? mProvider.getOverlayInsets() : EMPTY;
            mCallback.setOverlayInsets(overlayInsets.left,
                    overlayInsets.top,
                    overlayInsets.right,
                    overlayInsets.bottom);
        }
    }

    /**
     * Walks up the parent chain and returns the first ancestor implementing the interface. Returns
     * null if none is found, and also when the view has no parent yet.
     */
    private static OverlayInsetsProvider getOverlayInsetsProvider(View target) {
        OverlayInsetsProvider result = null;
        ViewParent viewParent = target.getParent();
        while (viewParent != null) {
            if (viewParent instanceof OverlayInsetsProvider) {
                result = (OverlayInsetsProvider) viewParent;
                break;
            } else {
                viewParent = viewParent.getParent();
            }
        }
        return result;
    }

    public interface OverlayInsetsViewDelegateCallback {

        void setOverlayInsets(int start, int top, int end, int bottom);
    }
}
