/*
 * Generic list view contract that binds a payload of type T, starts and hides loading, and shows a
 * text message.
 */
package com.privania.seafood.presenter;

import com.privania.seafood.presenter.base.IView;

public interface  CommenListView<T> extends IView{
    void bindList(T data);
    void startLoading();
    void hideLoading();
    void messageShow(String message);
}
