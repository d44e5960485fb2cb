/*
 * Response wrapper, extending BaseBean, whose data field carries a list of TopImage entries with
 * plain accessors.
 */
package com.privania.seafood.bean;

import com.privania.seafood.bean.base.BaseBean;

import java.util.ArrayList;

public class TopImages extends BaseBean {
    private ArrayList<TopImage> data;

    public ArrayList<TopImage> getData() {
        return data;
    }

    public void setData(ArrayList<TopImage> data) {
        this.data = data;
    }
}
