/*
 * A product record that travels in a Parcel field by field. It holds ids, type and goods names, an
 * image, price, dispatch name, sales count, description and a list of detail images. The Parcel
 * constructor reads exactly what writeToParcel writes, in the same order. ShopProduct appends its
 * own count after these fields, so both sides must stay in step.
 */
package com.privania.seafood.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable {

    private int id;
    private int specId;
    private String typeName;
    private String goodsName;
    private String image;
    private int price;
    private String dispatchName;
    private int sellCount;
    private String description;
    private List<ProImgDetail> list;

    public Product() {
    }

    /**
     * The read order here must match writeToParcel exactly. Any field added on one side only would
     * misread every field after it, including a subclass's.
     */
    protected Product(Parcel in) {
        id = in.readInt();
        specId = in.readInt();
        typeName = in.readString();
        goodsName = in.readString();
        image = in.readString();
        price = in.readInt();
        dispatchName = in.readString();
        sellCount = in.readInt();
        description = in.readString();
        // The list is created before readList fills it. A read product therefore always holds a
        // list, empty if none was written.
        list = new ArrayList<>();
        // The class loader lets the Parcel resolve the ProImgDetail elements it reads back.
        in.readList(list, ProImgDetail.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(specId);
        dest.writeString(typeName);
        dest.writeString(goodsName);
        dest.writeString(image);
        dest.writeInt(price);
        dest.writeString(dispatchName);
        dest.writeInt(sellCount);
        dest.writeString(description);
        // Written last, so the list is read back after all scalar fields.
        dest.writeList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getSpecId() {
        return specId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceStr() {
        // The price followed by the character 元; for example, 25 gives "25元".
        return price + "元";
    }

    public String getDispatchName() {
        return dispatchName;
    }

    public int getSellCount() {
        return sellCount;
    }

    public String getDescription() {
        return description;
    }

    public List<ProImgDetail> getList() {
        return list;
    }
}
