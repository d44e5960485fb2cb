package com.privania.seafood.presenter.base;

import android.os.Bundle;

public abstract class IPresenter<V extends IView> {

    /**
     * 保存为 Object：不实现 IView 的页面（如 OrderDetailFragment）也能挂上来
     */
    private Object view;

    public void attachView(Object view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) view;
    }

    public void start(Bundle savedInst, Bundle data) {
    }
}
