/*
 * Holds a root view and rebuilds state from it through invalidate, which runs onDestroy and then
 * onCreate. The constructor calls invalidate, so a subclass's onCreate first runs before that
 * subclass's field initializers and constructor body.
 */
package com.garlavo.headerrecyclerview.composite;

import android.view.View;

/**
 * The composite associated to a View, help us to manager the View(s).
 */
public class ViewComposite implements ViewCompositeAware {

    private final View mRoot;

    private boolean mValid;

    public ViewComposite(View root) {
        mRoot = root;
        invalidate();
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    @Override
    public void invalidate() {
        onDestroy();
        ensureLayout();
    }

    protected void onCreate(View root) {
        // Do nothing now.
    }

    protected void onDestroy() {
        mValid = false;
    }

    private void ensureLayout() {
        // Because onDestroy clears mValid first, invalidate reruns onCreate whenever root is
        // non-null. An override of onDestroy that skips super would stop onCreate from running
        // again.
        if (!mValid) {
            mValid = true;
            if (mRoot != null) {
                onCreate(mRoot);
            }
        }
    }
}
