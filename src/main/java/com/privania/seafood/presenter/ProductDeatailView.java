/*
 * View contract for a product detail screen that binds detail data, reacts to cart and collection
 * results, and shows messages.
 */
package com.privania.seafood.presenter;

import com.privania.seafood.bean.ProDetail;
import com.privania.seafood.presenter.base.IView;

public interface ProductDeatailView extends IView{
    void binddata(ProDetail proDetail);
    void addToCollection(ProDetail proDetail);
    void deleteFromCollection(ProDetail proDetail);
    void addToShopping(ProDetail proDetail);
    void messageShow(String message);
}
