/*
 * Product with a count. Its Parcel form is all Product fields followed by the count.
 */
package com.privania.seafood.bean;

import android.os.Parcel;

public class ShopProduct extends Product {

    private int count;

    public ShopProduct() {
    }

    protected ShopProduct(Parcel in) {
        // super consumes the Product fields first, so the count is read last, matching
        // writeToParcel.
        super(in);
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
    }

    /**
     * Declared here so that unparcelling builds ShopProduct and reads the extra count.
     */
    public static final Creator<ShopProduct> CREATOR = new Creator<ShopProduct>() {
        @Override
        public ShopProduct createFromParcel(Parcel in) {
            return new ShopProduct(in);
        }

        @Override
        public ShopProduct[] newArray(int size) {
            return new ShopProduct[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
