/*
 * Serializable holder of one image URL, read through getImageUrl.
 */
package com.privania.seafood.bean;

import java.io.Serializable;

public class ProImgDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
