/*
 * Holds one lazily built Retrofit that uses Gson conversion and RxJava call adapters, with its
 * base URL taken from a system property.
 */
package com.privania.seafood.retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SeaRetrofit {

    private static Retrofit retrofit;

    /**
     * 服务器地址：系统属性 seafood.base.url，默认 http://localhost:8080/
     */
    private static String getBaseUrl() {
        return System.getProperty("seafood.base.url", "http://localhost:8080/");
    }

    public static Retrofit getRetrofit() {
        // Built on the first call and reused after that. The base URL is read only at that point,
        // so a later property change leaves this instance as it was.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static String getLicenseUrl() {
        // Reads the base URL afresh on each call and appends the license page path.
        return getBaseUrl() + "seafood_controller/license.html";
    }
}
