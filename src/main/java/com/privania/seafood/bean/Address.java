/*
 * A data record with an id, name, phone and address string that can travel in a Parcel, written
 * and read in one fixed order.
 */
package com.privania.seafood.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {

    private String id;
    private String name;
    private String phone;
    private String address;

    public Address() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one order without the
     * other would shift every later field.
     */
    protected Address(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // Zero, as no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable needs this to rebuild instances from a Parcel and to create typed arrays.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
