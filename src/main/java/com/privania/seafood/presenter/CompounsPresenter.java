/*
 * Presenter that fetches the Compouns list for the signed-in user on start and hands it to a
 * CommenListView. The user id from ShareDataManager is parsed to an int and sent as the second
 * argument, with 0 as the first. A reply with code 0000 is bound, and any other non-null reply
 * shows its repmsg. A failed request hides loading and shows an error message.
 */
package com.privania.seafood.presenter;

import android.os.Bundle;

import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.Compouns;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.presenter.base.IPresenter;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;

import retrofit2.Retrofit;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompounsPresenter extends IPresenter<CommenListView<Compouns>> {

    @Override
    public void start(Bundle savedInst, Bundle data) {
        super.start(savedInst, data);
        UserEntity.UserInfo userInfo = ShareDataManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getId() != null) {
            // Integer.parseInt throws NumberFormatException when the stored id is empty or not a
            // decimal integer. A null id is skipped by the check above.
            getData(0, Integer.parseInt(userInfo.getId()));
        }
    }

    /**
     * No loading indicator is started here, and the values arriving are the 0 and the parsed user
     * id passed from start.
     */
    public void getData(int typeId ,int kindId){
        Retrofit retrofit = SeaRetrofit.getRetrofit();
        SeaService service = retrofit.create(SeaService.class);
        Observable<Compouns> productsObservable = service.getCompounList(typeId,kindId);
        addSubscription(productsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Compouns>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                getView().messageShow("加载失败");
            }

            @Override
            public void onNext(Compouns compouns) {
                if (compouns != null &&"0000".equals(compouns.getRepcd())){
                    getView().bindList(compouns);
                } else if (compouns != null) {
                    getView().messageShow(compouns.getRepmsg());
                }
            }
        }));
    }
}
