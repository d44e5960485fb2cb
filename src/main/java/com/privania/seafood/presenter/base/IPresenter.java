/*
 * Holds the attached view and the subscriptions started for it. detachView drops the view and
 * clears the subscriptions together.
 */
package com.privania.seafood.presenter.base;

import android.os.Bundle;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class IPresenter<V extends IView> {

    /**
     * 保存为 Object：不实现 IView 的页面（如 OrderDetailFragment）也能挂上来
     */
    private Object view;

    /**
     * 页面控件销毁时退订，迟到的结果不再交给已离开的页面；页面重建后 start 会再请求
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(Object view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        // clear unsubscribes every pending request but keeps the composite usable for a later
        // attach.
        subscriptions.clear();
    }

    protected void addSubscription(Subscription subscription) {
        // Each added subscription lasts until the next detachView.
        subscriptions.add(subscription);
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        // The cast is unchecked: a view that does not implement V fails only where the caller uses
        // the result as V.
        return (V) view;
    }

    public void start(Bundle savedInst, Bundle data) {
    }
}
