/*
 * List view contract fixed to Products, adding no methods beyond CommenListView.
 */
package com.privania.seafood.presenter;

import com.privania.seafood.bean.Products;

public interface  AllView extends CommenListView<Products>{

}
