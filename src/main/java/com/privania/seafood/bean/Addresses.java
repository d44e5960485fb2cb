/*
 * Response wrapper, extending BaseBean, whose data field holds a list of Address records read and
 * written through getAddresses and setAddresses.
 */
package com.privania.seafood.bean;

import com.privania.seafood.bean.base.BaseBean;

import java.util.ArrayList;

public class Addresses extends BaseBean {

    private ArrayList<Address> data;

    public ArrayList<Address> getAddresses() {
        return data;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.data = addresses;
    }

}
