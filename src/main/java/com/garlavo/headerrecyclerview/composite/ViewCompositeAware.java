package com.garlavo.headerrecyclerview.composite;

import android.view.View;

/**
 * This interface makes us to make more composite views.
 */
interface ViewCompositeAware {

    View getRoot();

    void invalidate();
}
