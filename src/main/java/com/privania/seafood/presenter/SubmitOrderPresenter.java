/*
 * Presenter that posts an order as a JSON body and forwards the server's UserEntity reply to a
 * SubmitOrderView. The JSONObject is turned into text and wrapped in an OkHttp RequestBody. That
 * body is then sent through SeaService on the io scheduler, and the reply is delivered on the main
 * thread. start only runs the base setup and issues no request.
 */
package com.privania.seafood.presenter;

import android.os.Bundle;

import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.presenter.base.IPresenter;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubmitOrderPresenter extends IPresenter<SubmitOrderView> {
    /**
     * Media type for JSON text encoded as UTF-8.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    @Override
    public void start(Bundle savedInst, Bundle data) {
        super.start(savedInst, data);
    }
    public void submitOrder(final JSONObject jsonObject){
        //MediaType.parse() 里面是上传的文件类型。
        RequestBody body = null;
        // With a null jsonObject the body stays null and is passed to submitOrder as is.
        if (jsonObject != null){
            String json = jsonObject.toString();
            body = RequestBody.create(MediaType.parse("application/json"), json);
        }

        Retrofit retrofit = SeaRetrofit.getRetrofit();
        SeaService service = retrofit.create(SeaService.class);
        Observable<UserEntity> userEntityObservable = service.submitOrder(body);
        addSubscription(userEntityObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().messageShow("下单失败");
            }

            @Override
            public void onNext(UserEntity products) {
                // The reply goes to the view without any check, and a failure only shows a
                // message.
                getView().onResponse(products);
            }
        }));
    }

}
