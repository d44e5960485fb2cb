/*
 * Response wrapper whose data is a list of products. It overrides BaseBean.getData, so isAvaliable
 * sees the list.
 */
package com.privania.seafood.bean;

import com.privania.seafood.bean.base.BaseBean;

import java.util.ArrayList;

public class Products extends BaseBean {

    private ArrayList<Product> data;

    public ArrayList<Product> getData() {
        return data;
    }
}
