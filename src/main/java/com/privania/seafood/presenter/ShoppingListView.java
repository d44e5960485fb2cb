/*
 * List view for ShopProducts that can also drop a single ShopProduct once the server has answered
 * its removal.
 */
package com.privania.seafood.presenter;

import com.privania.seafood.bean.ShopProduct;
import com.privania.seafood.bean.ShopProducts;

public interface  ShoppingListView extends CommenListView<ShopProducts>{

    void deleteProduct(ShopProduct product);
}
