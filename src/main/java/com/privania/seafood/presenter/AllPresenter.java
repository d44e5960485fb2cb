/*
 * Presenter that loads a product list, optionally narrowed by a Product passed in the start bundle
 * under PARAM_PARCELABLE. With no bundle or no product it requests ids 0 and 0. Otherwise it sends
 * the product's spec id as the type and its own id as the kind. Replies arrive on the main thread
 * and are bound only when their code is 0000.
 */
package com.privania.seafood.presenter;

import android.os.Bundle;

import com.privania.seafood.bean.Product;
import com.privania.seafood.bean.Products;
import com.privania.seafood.presenter.base.IPresenter;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;

import retrofit2.Retrofit;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllPresenter extends IPresenter<AllView> {
    @Override
    public void start(Bundle savedInst, Bundle data) {
        super.start(savedInst, data);
        Product product = null;
        if (data!= null){
            product = data.getParcelable("PARAM_PARCELABLE");
        }
        if (product == null){
            // With no product both ids are zero, so the request is getProListById(0, 0).
            getData(0,0);
        }else {
            int id = product.getId();
            int parentId = product.getSpecId();
            // Example: a product with id 7 and spec id 3 leads to getProListById(3, 7).
            getData(parentId,id);
        }
    }

    public void getData(int typeId ,int kindId){
        getView().startLoading();
        Retrofit retrofit = SeaRetrofit.getRetrofit();
        SeaService service = retrofit.create(SeaService.class);
        Observable<Products> productsObservable = service.getProListById(typeId,kindId);
        addSubscription(productsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Products>() {
            @Override
            public void onCompleted() {
                // Loading is hidden on completion or on error, and a reply whose code is not 0000
                // is dropped without any message.
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
            }

            @Override
            public void onNext(Products products) {
                if (products != null &&"0000".equals(products.getRepcd())){
                    getView().bindList(products);
                }
            }
        }));
    }
}
