/*
 * Caches the signed-in user's address list fetched from the network and hands it out to callers.
 * When the registry creates it, onCreate stores the application and calls getData, which reads the
 * stored user through ShareDataManager and, if an id is present, requests the list on an IO thread
 * and stores the result on the main thread. getAddressList and getDefaultAddress only read that
 * cached field, so they return null until a response has arrived.
 */
package com.privania.seafood.app.manager;

import android.app.Application;
import android.text.TextUtils;

import com.privania.seafood.bean.Address;
import com.privania.seafood.bean.Addresses;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressManager extends BaseManager {

    /**
     * Null until the first onNext; each later successful fetch replaces it whole.
     */
    private Addresses addresses;


    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        getData();
    }

    /**
     * 获取实例
     */
    public static AddressManager getInstance() {
        return (AddressManager) NLManagers.getManager("MANAGER_ADDRESS");
    }

    public Addresses getAddressList() {
        return addresses;
    }

    /**
     * Treats the first entry as the default; returns null when nothing is cached yet or the list
     * is null or empty.
     */
    public Address getDefaultAddress() {
        Address address = null;
        if (addresses != null) {
            ArrayList<Address> list = addresses.getAddresses();
            if (list != null && list.size() > 0)
                address = list.get(0);
        }
        return address;
    }

    public void getData() {
        UserEntity.UserInfo userInfo = ShareDataManager.getInstance().getUserInfo();
        // Without a stored user or a non-empty id no request is sent, and any earlier cached list
        // stays in place.
        if (userInfo != null) {
            String id = userInfo.getId();
            if (!TextUtils.isEmpty(id)) {
                SeaRetrofit.getRetrofit().create(SeaService.class).getAddressList(id).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Addresses>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Addresses result) {
                        // Runs on the main thread because of observeOn, so readers on that thread
                        // see the new list.
                        addresses = result;

                    }
                });
            }
        }

    }
}
