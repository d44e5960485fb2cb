/*
 * Serializable order record holding id, status and price, of which only status can be read.
 */
package com.privania.seafood.bean;

import java.io.Serializable;

/**
 * 订单，status 取值 1..6（见 OrdersFragment.ORDERSTATUS）
 */
public class OrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private int status;
    private int price;

    public int getStatus() {
        return status;
    }
}
