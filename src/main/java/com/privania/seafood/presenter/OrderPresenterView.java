/*
 * Class implementing IView with an empty body, adding no methods or state of its own.
 */
package com.privania.seafood.presenter;

import com.privania.seafood.presenter.base.IView;

public class OrderPresenterView implements IView {

}
