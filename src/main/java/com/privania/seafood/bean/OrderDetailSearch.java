package com.privania.seafood.bean;

/**
 * 订单中的一行：商品及其数量
 */
public class OrderDetailSearch extends ShopProduct {

}
