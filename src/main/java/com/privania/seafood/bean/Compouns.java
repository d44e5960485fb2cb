/*
 * Response wrapper, extending BaseBean, that carries a list of Compoun entries in its compouns
 * field with a plain getter and setter.
 */
package com.privania.seafood.bean;

import com.privania.seafood.bean.base.BaseBean;

import java.util.ArrayList;

public class Compouns extends BaseBean {
    private ArrayList<Compoun> compouns;

    public ArrayList<Compoun> getCompouns() {
        return compouns;
    }

    public void setCompouns(ArrayList<Compoun> compouns) {
        this.compouns = compouns;
    }
}
