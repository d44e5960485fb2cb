/*
 * Response wrapper that exposes a single Product from its data field, read-only.
 */
package com.privania.seafood.bean;

import com.privania.seafood.bean.base.BaseBean;

public class ProDetail extends BaseBean {

    private Product data;

    public Product getData() {
        return data;
    }
}
