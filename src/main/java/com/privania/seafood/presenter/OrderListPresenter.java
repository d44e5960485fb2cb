/*
 * Presenter that loads the signed-in user's orders, filtered by an order status taken from the
 * start bundle under the key status. The status is kept so that refresh can repeat the same
 * request, and the last reply is cached in mOrders. Each load first rebinds the cached orders, if
 * there are any, then fetches fresh ones and replaces the cache on success.
 */
package com.privania.seafood.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.Orders;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.presenter.base.IPresenter;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;
import com.privania.seafood.ui.fragment.OrdersFragment;

import retrofit2.Retrofit;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderListPresenter extends IPresenter<CommenListView<Orders>>{
    private OrdersFragment.ORDERSTATUS status;
    /**
     * Last Orders received, null until the first successful reply.
     */
    private Orders mOrders;
    @Override
    public void start(Bundle savedInst, Bundle data) {
        super.start(savedInst, data);
        // A null data bundle throws here. A missing status entry gives null, which fails at
        // status.getId() once a user is present.
        status = (OrdersFragment.ORDERSTATUS) data.getSerializable("status");
        getData(status);
    }
    public void refresh(){
        getData(status);
    }

    private void getData(OrdersFragment.ORDERSTATUS status){
        // The cached list is shown before the network call, so refresh displays earlier results at
        // once. This happens even when the user check below ends the call.
        if (mOrders != null){
            getView().bindList(mOrders);
        }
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
        addSubscription(service.getOrderList(userId,status.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Orders>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                getView().messageShow("加载失败");
            }

            @Override
            public void onNext(Orders entityList) {
                // The cache is replaced before binding, so the next refresh shows this reply
                // first.
                mOrders = entityList;
                getView().hideLoading();
                getView().bindList(entityList);
            }
        }));
    }
}
