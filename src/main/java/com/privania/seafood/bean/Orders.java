/*
 * Response wrapper, extending BaseBean, whose data field holds a list of OrderSearch entries, read
 * and written through getOrders and setOrders.
 */
package com.privania.seafood.bean;

import com.privania.seafood.bean.base.BaseBean;

import java.util.ArrayList;

public class Orders extends BaseBean {

    private ArrayList<OrderSearch> data;

    public ArrayList<OrderSearch> getOrders() {
        return data;
    }

    public void setOrders(ArrayList<OrderSearch> orders) {
        this.data = orders;
    }

}
