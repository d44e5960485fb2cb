/*
 * View contract for a screen that receives top images, a promotion product list and a general
 * product list as separate bindings.
 */
package com.privania.seafood.presenter;

import com.privania.seafood.bean.Products;
import com.privania.seafood.bean.TopImages;
import com.privania.seafood.presenter.base.IView;

public interface MainView extends IView{

    void bindTopImage(TopImages topImages);
    void bindPromoteList(Products products);
    void bindProList(Products products);
}
