/*
 * Builds request parameters from the user held by ShareDataManager and a product's id.
 */
package com.privania.seafood.bean;

import com.privania.seafood.app.manager.ShareDataManager;

import java.util.HashMap;

/**
 * 加购物车、收藏时的请求参数
 */
public class UserShoppingCon {

    public static HashMap<String, String> getParams(Product product) {
        UserEntity.UserInfo userInfo = ShareDataManager.getInstance().getUserInfo();
        HashMap<String, String> params = new HashMap<>();
        // Parameters are user id, token id and goods id; the goods id is the decimal string of the
        // product's int id.
        params.put("userId", userInfo.getId());
        params.put("tokenId", userInfo.getTokenId());
        params.put("goodsId", String.valueOf(product.getId()));
        return params;
    }
}
