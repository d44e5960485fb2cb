/*
 * Presenter that loads the signed-in user's address list when started and can delete one address,
 * pushing each server reply to a CommenListView. Both requests read the user from ShareDataManager
 * and do nothing when there is no user or the user id is empty. Each call builds a SeaService from
 * the shared Retrofit instance, runs the request on the io scheduler, delivers results on the main
 * thread and registers the subscription through addSubscription.
 */
package com.privania.seafood.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.privania.seafood.app.manager.AddressManager;
import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.Addresses;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.presenter.base.IPresenter;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;

import retrofit2.Retrofit;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressListPresenter extends IPresenter<CommenListView<Addresses>> {

    @Override
    public void start(Bundle savedInst, Bundle data) {
        super.start(savedInst, data);
        // Loading is triggered only after super.start, so the base presenter's setup runs before
        // any request.
        getData();
    }

    public void getData(){
        UserEntity.UserInfo userInfo = ShareDataManager.getInstance().getUserInfo();
        if (userInfo == null){
            return;
        }
        String userId = userInfo.getId();
        // An empty or null id ends the call with no request and no view callback, so hideLoading
        // is not called on this path.
        if (TextUtils.isEmpty(userId)){
            return;
        }
        Retrofit retrofit = SeaRetrofit.getRetrofit();
        SeaService service = retrofit.create(SeaService.class);
        addSubscription(service.getAddressList(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Addresses>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Success and failure both hide the loading indicator, and onCompleted does
                // nothing.
                getView().hideLoading();
                getView().messageShow("加载失败");
            }

            @Override
            public void onNext(Addresses addresses) {
                getView().hideLoading();
                getView().bindList(addresses);
            }
        }));
    }

    /**
     * The server answers a delete with an Addresses object, and that reply is bound straight to
     * the list, with no separate reload.
     */
    public void deleteAddress(String addressId){
        UserEntity.UserInfo userInfo = ShareDataManager.getInstance().getUserInfo();
        if (userInfo == null){
            return;
        }
        String userId = userInfo.getId();
        if (TextUtils.isEmpty(userId)){
            return;
        }
        Retrofit retrofit = SeaRetrofit.getRetrofit();
        SeaService service = retrofit.create(SeaService.class);
        addSubscription(service.deleteAddress(addressId,userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Addresses>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                getView().messageShow("删除失败");
            }

            @Override
            public void onNext(Addresses addresses) {
                getView().hideLoading();
                getView().bindList(addresses);
                // AddressManager's getData is called only on success, after the returned list has
                // been bound.
                AddressManager.getInstance().getData();
            }
        }));
    }

}
