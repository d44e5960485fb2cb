/*
 * Base of server responses: a result code and message, where success means the code equals "0000".
 */
package com.privania.seafood.bean.base;

public class BaseBean {

    private String repcd;
    private String repmsg;

    public String getRepcd() {
        return repcd;
    }

    public String getRepmsg() {
        return repmsg;
    }

    public boolean isSuccess() {
        // Comparing from the constant side makes a null code give false instead of throwing.
        return "0000".equals(repcd);
    }

    /**
     * 请求成功且带回了数据
     */
    public boolean isAvaliable() {
        return isSuccess() && getData() != null;
    }

    /**
     * 子类的 getData() 覆盖它，返回各自的 data
     */
    public Object getData() {
        return null;
    }
}
