/*
 * Ties a presenter to a fragment's view lifecycle. The presenter is created in onCreate, and in
 * onViewCreated it is attached and started with the saved state and the fragment arguments. It is
 * detached in onDestroyView. Because the presenter outlives the view, a recreated view attaches
 * the same presenter again and start runs once more.
 */
package com.privania.seafood.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.privania.seafood.presenter.base.IPresenter;

public abstract class MVPBaseFragment<P extends IPresenter> extends BaseFragment {

    private P presenter;

    protected abstract P onLoadPresenter();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so it survives view recreation.
        presenter = onLoadPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 先建好页面控件，presenter 回调 bindList 等方法时才能用到它们
        initViews(view, savedInstanceState);
        presenter.attachView(this);
        // Gets the fragment arguments as its data bundle, which may be null.
        presenter.start(savedInstanceState, getArguments());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference and cancels pending requests, so no late answer touches
        // destroyed views.
        presenter.detachView();
    }
}
