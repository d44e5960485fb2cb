/*
 * Presenter for a product detail screen. On start it reads a Product from the bundle and requests
 * its detail, and it also offers cart add and collection add or remove actions. Every request
 * builds a SeaService from the shared Retrofit instance, runs on the io scheduler, returns on the
 * main thread and is registered with addSubscription. Successful replies go to the matching
 * ProductDeatailView method, and failures only show a short message. The action methods take a
 * ready-made parameter map, so callers decide which fields are sent.
 */
package com.privania.seafood.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.ProDetail;
import com.privania.seafood.bean.Product;
import com.privania.seafood.presenter.base.IPresenter;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductDetailPresenter extends IPresenter<ProductDeatailView> {

    @Override
    public void start(Bundle savedInst, Bundle data) {
        super.start(savedInst, data);
        // data must be non-null here. A missing product entry only skips the request.
        Product product = data.getParcelable("PARAM_PARCELABLE");
        if (product != null){
            String proId = String.valueOf(product.getId());
            // proId comes from String.valueOf on an int, so it always has at least one digit; for
            // id 42 the request uses "42".
            if (!TextUtils.isEmpty(proId)){
                getProInfo(proId);
            }
        }
    }

    private void getProInfo(String proId){
        // Signed-out users send an empty user id. When isLogin is true, the id is read from
        // getUserInfo without a null check.
        String userId = "";
        if (ShareDataManager.getInstance().isLogin()){
            userId = ShareDataManager.getInstance().getUserInfo().getId();
        }
        Retrofit retrofit = SeaRetrofit.getRetrofit();
        SeaService service = retrofit.create(SeaService.class);
        Observable<ProDetail> productsObservable = service.getProDetail(proId,userId);
        addSubscription(productsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // No loading indicator is managed here, so a failed detail request only shows a
                // message and binds nothing.
                getView().messageShow("加载失败");
            }

            @Override
            public void onNext(ProDetail proDetail) {
                getView().binddata(proDetail);
            }
        }));
    }

    /**
     * params is passed to addGood unchanged, and the ProDetail reply goes to the view's
     * addToShopping.
     */
    public void addToShopping(HashMap<String,String> params){
        Retrofit retrofit = SeaRetrofit.getRetrofit();
        SeaService service = retrofit.create(SeaService.class);
        Observable<ProDetail> productsObservable = service.addGood(params);
        addSubscription(productsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().messageShow("添加失败");
            }

            @Override
            public void onNext(ProDetail proDetail) {
                getView().addToShopping(proDetail);
            }
        }));
    }
    /**
     * Same flow as addToShopping, using addToCollection on both the service and the view.
     */
    public void addToCollection(HashMap<String,String> params){
        Retrofit retrofit = SeaRetrofit.getRetrofit();
        SeaService service = retrofit.create(SeaService.class);
        Observable<ProDetail> productsObservable = service.addToCollection(params);
        addSubscription(productsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().messageShow("收藏失败");
            }

            @Override
            public void onNext(ProDetail proDetail) {
                getView().addToCollection(proDetail);
            }
        }));
    }
    /**
     * Counterpart of addToCollection that calls deleteFromCollection and reports through the
     * view's deleteFromCollection.
     */
    public void removeFromCollection(HashMap<String, String> params) {
        Retrofit retrofit = SeaRetrofit.getRetrofit();
        SeaService service = retrofit.create(SeaService.class);
        Observable<ProDetail> productsObservable = service.deleteFromCollection(params);
        addSubscription(productsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().messageShow("取消收藏失败");
            }

            @Override
            public void onNext(ProDetail proDetail) {
                getView().deleteFromCollection(proDetail);
            }
        }));
    }
}
