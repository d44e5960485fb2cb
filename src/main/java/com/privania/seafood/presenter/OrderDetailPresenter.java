/*
 * Presenter for OrderPresenterView that adds nothing to IPresenter.
 */
package com.privania.seafood.presenter;

import com.privania.seafood.presenter.base.IPresenter;

public class OrderDetailPresenter extends IPresenter<OrderPresenterView> {

}
