/*
 * Serializable record pairing an int id with a goods id and a creation Date, each kept in a
 * mutable field with a getter and setter.
 */
package com.privania.seafood.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 热卖商品
 *
 */
public class HotGoodsEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable for as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 4817839737501206557L;
    private int id;
    private int gooodsId;
    private Date createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGooodsId() {
        return gooodsId;
    }

    public void setGooodsId(int gooodsId) {
        this.gooodsId = gooodsId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
