/*
 * Declares the app's HTTP API for Retrofit. Each method maps to one endpoint under
 * seafood_controller, relative to the base URL given to the Retrofit builder, and returns an
 * RxJava Observable that emits the response converted into a bean. Retrofit builds the
 * implementation from the annotations, so the interface is usable only through a Retrofit instance
 * with an RxJava call adapter registered, and a request is sent only when its Observable is
 * subscribed. The calls cover user accounts, product and category lookup, the cart, collections,
 * addresses and orders, and many of them pass userId and tokenId as query parameters.
 */
package com.privania.seafood.retrofit;

import com.privania.seafood.bean.Addresses;
import com.privania.seafood.bean.Compouns;
import com.privania.seafood.bean.Orders;
import com.privania.seafood.bean.ProDetail;
import com.privania.seafood.bean.Products;
import com.privania.seafood.bean.ShopProducts;
import com.privania.seafood.bean.TopImages;
import com.privania.seafood.bean.UserEntity;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SeaService {

    //登陆
    @FormUrlEncoded
    @POST("seafood_controller/user/login.json")
    Observable<UserEntity> login(@Query("phone") String phone,@Field("password") String password);

    //获取用户信息 id
    @GET("seafood_controller/user/info.json")
    Observable<UserEntity> getUserInfoById(@Query("id") String id);

    //获取用户信息
    @GET("seafood_controller/user/info.json")
    Observable<UserEntity> getUserInfoByPhone(@Query("phone") String phone);

    //注册
    @FormUrlEncoded
    @POST("seafood_controller/user/sign.json")
    Observable<UserEntity> register(@Query("phone") String phone,@Field("password") String password);

    //更新用户信息
    @POST("seafood_controller/user/infouser.json")
    Observable<UserEntity> setUserInfo(@Body MultipartBody body);

    //修改密码
    @FormUrlEncoded
    @POST("seafood_controller/user/updatePassword.json")
    Observable<UserEntity> changePassword(@Query("phone") String phone, @Field("password") String password);

    //判断是否登陆过
    @GET("seafood_controller/user/check.json")
    Observable<UserEntity> isLogin(@Query("tokenId") String tokenId);

    //根据一级分类获取商品
    @GET("seafood_controller/goodtype/getbytype.json")
    Observable<UserEntity> getCategoryProList(@Query("typeId") String typeId);

    //根据二级分类获取商品列表
    @GET("seafood_controller/goodtype/getbytype.json")
    Observable<UserEntity> getSubCategoryProList(@Query("typeId") String typeId,
                                                 @Query("kindId") String categoryId);


    //获取热销商品
    @GET("seafood_controller/hotgoods/list.json")
    Observable<Products> getPromoteProList();

    //获取首页栏目图片信息
    @POST("seafood_controller/topImage/list.json")
    Observable<TopImages> getMainImageList();

    //获取购物车商品列表
    @GET("seafood_controller/shopping/getall.json")
    Observable<ShopProducts> getShoppingList(@Query("userId") String userId, @Query("tokenId") String tokenId);

    //获取全部商品
    @GET("seafood_controller/goods/list.json")
    Observable<Products> getProListById(@Query("typeId") int typeId,@Query("kindId") int kindId);

    //查询当前用户收藏商品列表
    @GET("seafood_controller/usecollection/select.json")
    Observable<Products> getCollectionList(@Query("userId") String userId);

    //查询当前用户所有可用优惠劵
    @GET("seafood_controller/goods/gooddetail.json")
    Observable<Compouns> getCompounList(@Query("goodsId") int goodsId, @Query("userId") int userId);

    //修改地址
    @POST("seafood_controller/adress/update.json")
    Observable<Addresses> changeAddress(@QueryMap HashMap<String, String> params);

    //删除地址
    @POST("seafood_controller/adress/delete.json")
    Observable<Addresses> deleteAddress(@Query("id") String addressId, @Query("userId") String userId);

    //增加地址
    @POST("seafood_controller/adress/add.json")
    Observable<Products> addAddress(@QueryMap HashMap<String, String> params);

    //获取某个用户默认地址
    @POST("seafood_controller/adress/dealuft.json")
    Observable<UserEntity> getDefaultAddressList(@Query("userId") String userId);

    //获取某个用户地址
    @POST("seafood_controller/adress/selectbyid.json")
    Observable<Addresses> getAddressList(@Query("userId") String userId);

    //提交订单
    @POST("seafood_controller/order/insert.json")
    Observable<UserEntity> submitOrder(@Body RequestBody body);

    //取消订单
    @POST("seafood_controller/order/update.json")
    Observable<UserEntity> cancelOrder(@Query("id") String orderId, @Query("status") String status);

    //根据订单状态查询订单状态
    @POST("seafood_controller/order/list.json")
    Observable<Orders> getOrderList(@Query("userId") String userId, @Query("status") int status);

    //查询订单详细信息
    @POST("seafood_controller/order/orderdetail.json")
    Observable<Orders> getOrderDetail(@Query("orderId") String orderId);

    //获取商品详情
    @GET("seafood_controller/goods/gooddetail.json")
    Observable<ProDetail> getProDetail(@Query("goodsId") String id, @Query("userId") String userId);

    //增加商品到购物车
    @GET("seafood_controller/shopping/addCount.json")
    Observable<Products> addGoodCount(@Query("userId") String userId, @Query("tokenId") String tokenId, @Query("id") String id);

    //减少商品到购物车
    @GET("seafood_controller/shopping/reduceCount.json")
    Observable<Products> reduceGood(@Query("userId") String userId, @Query("tokenId") String tokenId, @Query("id") String id);

    //添加商品到购物车
    @GET("seafood_controller/shopping/addGood.json")
    Observable<ProDetail> addGood(@QueryMap HashMap<String, String> params);

    //移除购物车商品
    @GET("seafood_controller/shopping/reduceGood.json")
    Observable<ProDetail> deleteGood(@Query("userId") String userId, @Query("tokenId") String tokenId, @Query("id") int id);

    //添加商品到收藏
    @POST("seafood_controller/usecollection/add.json")
    Observable<ProDetail> addToCollection(@QueryMap HashMap<String, String> params);

    //商品从收藏列表中移除
    @GET("seafood_controller/usecollection/delete.json")
    Observable<ProDetail> deleteFromCollection(@QueryMap HashMap<String, String> params);

}
