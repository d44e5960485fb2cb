package com.garlavo.headerrecyclerview.composite;

import android.graphics.Rect;

/**
 * The interface platform layout class should implement so that its' children can get the parameters
 * {@link android.graphics.Rect (Rect)}.
 *
 * <p><a name="Example"></a>
 * <strong>Example:</strong>
 * <p>When your RootView or AppBarLayout(a View displays overlay some views on content) implements {@link OverlayInsetsProvider},
 * there are some areas of the content will be overlaid by some views.
 * <p>Now, if you wanna that content is visible at any time, you can modify the content Inset, that is,
 * set it's padding to (0, {@link OverlayInsetsProvider#getOverlayInsets()}.top, 0, 0).
 */
public interface OverlayInsetsProvider {

    Rect getOverlayInsets();

    void registerOnOverlayInsetsChangedListener(OnOverlayInsetsChangedListener listener);

    void unregisterOnOverlayInsetsChangedListener(OnOverlayInsetsChangedListener listener);

    interface OnOverlayInsetsChangedListener {

        void onOverlayInsetsChanged(OverlayInsetsProvider provider, Rect overlayInsets);
    }
}
