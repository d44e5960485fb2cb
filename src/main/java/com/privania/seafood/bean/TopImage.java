/*
 * Plain holder of one image string, read through getImage.
 */
package com.privania.seafood.bean;

public class TopImage {

    private String image;

    public String getImage() {
        return image;
    }
}
