/*
 * Response wrapper, extending BaseBean, that holds a list of ShopProduct entries in data, with a
 * plain getter and setter.
 */
package com.privania.seafood.bean;

import com.privania.seafood.bean.base.BaseBean;

import java.util.ArrayList;

public class ShopProducts extends BaseBean {

    private ArrayList<ShopProduct> data;

    public ArrayList<ShopProduct> getData() {
        return data;
    }

    public void setData(ArrayList<ShopProduct> data) {
        this.data = data;
    }

}
