/*
 * Loads the home page's top images and promoted products when started. Each request is one
 * Retrofit call that runs on the io scheduler and delivers on the main thread to the view's bind
 * methods. Every subscription is added to the presenter, so detachView unsubscribes it.
 */
package com.privania.seafood.presenter;

import android.os.Bundle;

import com.privania.seafood.bean.Products;
import com.privania.seafood.bean.TopImages;
import com.privania.seafood.presenter.base.IPresenter;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;

import retrofit2.Retrofit;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter extends IPresenter<MainView> {

    @Override
    public void start(Bundle savedInst, Bundle data) {
        // super.start runs first, so any setup it does comes before the two requests.
        super.start(savedInst, data);
        getTopImages();
        getPromoteList();
    }

    private void getTopImages() {
        Retrofit retrofit = SeaRetrofit.getRetrofit();
        // The service is created from the shared Retrofit instance on every call.
        SeaService service = retrofit.create(SeaService.class);
        addSubscription(service.getMainImageList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TopImages>() {
            @Override
            public void onCompleted() {

            }

            // Errors are dropped, so after a failed request the view simply stays unbound.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TopImages topImages) {
                // observeOn puts this on the main thread. After detachView the subscription is
                // cleared, so results are not handed to a detached view.
                getView().bindTopImage(topImages);
            }
        }));
    }

    private void getPromoteList() {
        Retrofit retrofit = SeaRetrofit.getRetrofit();
        SeaService service = retrofit.create(SeaService.class);
        addSubscription(service.getPromoteProList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Products>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Products products) {
                // Binds the whole response object, leaving the view to read its data list.
                getView().bindPromoteList(products);
            }
        }));
    }
}
