/*
 * Order record that extends OrderEntity with a list of OrderDetailSearch lines, exposed through
 * getList and setList.
 */
package com.privania.seafood.bean;

import java.util.List;

public class OrderSearch extends OrderEntity {

    private static final long serialVersionUID = 6721118796763827423L;

    private List<OrderDetailSearch> list;

    public List<OrderDetailSearch> getList() {
        return list;
    }

    public void setList(List<OrderDetailSearch> list) {
        this.list = list;
    }

}
