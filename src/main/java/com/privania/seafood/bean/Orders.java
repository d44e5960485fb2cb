package com.privania.seafood.bean;

import com.privania.seafood.bean.base.BaseBean;

import java.util.ArrayList;

public class Orders extends BaseBean {

    private ArrayList<Order> data;

    public ArrayList<Order> getOrders() {
        return data;
    }

    public void setOrders(ArrayList<Order> orders) {
        this.data = orders;
    }

}
