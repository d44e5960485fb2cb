/*
 * Presenter that loads the signed-in user's collection list into a CommenListView of Products once
 * on start and again whenever getData is called. The request is skipped when ShareDataManager has
 * no user or the user id is empty. The call runs on the io scheduler, its reply is delivered on
 * the main thread, and the subscription is kept through addSubscription.
 */
package com.privania.seafood.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.Products;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.presenter.base.IPresenter;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;

import retrofit2.Retrofit;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteListPresenter extends IPresenter<CommenListView<Products>> {

    @Override
    public void start(Bundle savedInst, Bundle data) {
        super.start(savedInst, data);
        getData();
    }

    public void getData(){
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
        addSubscription(service.getCollectionList(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Products>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the error path hides the loading indicator and shows a message.
                getView().hideLoading();
                getView().messageShow("加载失败");
            }

            @Override
            public void onNext(Products products) {
                // The reply is bound as is, with no response-code check and no hideLoading call.
                getView().bindList(products);
            }
        }));
    }

}
