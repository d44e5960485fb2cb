/*
 * Shows one product's details: a header with its image, title, price, category, delivery method,
 * monthly sales and description sits above a HeaderRecyclerView whose adapter lists the product's
 * images. The presenter created by onLoadPresenter delivers a ProDetail to binddata, which stores
 * the Product in a field. The click handlers build request parameters from that stored Product, so
 * the favourite and cart buttons depend on binddata having run first. Favourite and cart clicks
 * check login first and open the login page instead when the user is not logged in. Results return
 * through addToShopping, addToCollection and deleteFromCollection, which show a message and, for
 * the favourite button, update its text and selected state.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privania.seafood.R;
import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.ProDetail;
import com.privania.seafood.bean.Product;
import com.privania.seafood.bean.UserShoppingCon;
import com.privania.seafood.presenter.ProductDeatailView;
import com.privania.seafood.presenter.ProductDetailPresenter;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.adapter.ProDetailAdapter;
import com.privania.seafood.ui.base.MVPBaseFragment;
import com.privania.seafood.utils.CommonUtils;
import com.garlavo.headerrecyclerview.composite.HeaderRecyclerView;

import java.util.HashMap;

public class ProductDetailFragment extends MVPBaseFragment<ProductDetailPresenter> implements
  ProductDeatailView, View.OnClickListener {

  private ImageView ivPro;
  private TextView tvTitle;
  private TextView tvCategory;
  private TextView tvPrice;
  private ImageView ivShop;
  private TextView tvFavorite;
  private TextView tvDetail;
  private TextView tvSell;
  private TextView tMail;
  private ProDetailAdapter proDetailAdapter;

  private HeaderRecyclerView rvProDetail;
  /**
   * Set by binddata and read by onClick to build the favourite and cart request parameters.
   */
  private Product product;

  public ProductDetailFragment() {
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_pro_detail, container, false);
    return view;
  }

  @Override protected ProductDetailPresenter onLoadPresenter() {
    return new ProductDetailPresenter();
  }

  @Override protected void initViews(View rootView, Bundle savedInstanceState) {

    rvProDetail = (HeaderRecyclerView) rootView.findViewById(R.id.rv_pro_img);
    // Inflated with rvProDetail as parent only for layout parameters and not attached; addHeader
    // at the end places it above the adapter's rows.
    View headerView = LayoutInflater.from(getActivity())
      .inflate(R.layout.header_pro_detail, rvProDetail, false);
    //商品展示
    ivPro = (ImageView) headerView.findViewById(R.id.iv_pro);
    tvTitle = (TextView) headerView.findViewById(R.id.tv_pro_title);
    tvCategory = (TextView) headerView.findViewById(R.id.tv_pro_category);
    tvPrice = (TextView) headerView.findViewById(R.id.tv_pro_price);
    ivShop = (ImageView) headerView.findViewById(R.id.iv_pro_shop);
    //收藏按钮
    tvFavorite = (TextView) rootView.findViewById(R.id.tv_pro_favourite);
    tvFavorite.setOnClickListener(this);
    //加入购物车
    ivShop.setOnClickListener(this);
    //电话
    rootView.findViewById(R.id.tv_pro_phone).setOnClickListener(this);
    //商品详情
    tvDetail = (TextView) headerView.findViewById(R.id.tv_pro_detail);
    //商品销量
    tvSell = (TextView) headerView.findViewById(R.id.tv_pro_sell);
    //配送方式
    tMail = (TextView) headerView.findViewById(R.id.tv_pro_mail);

    // Starts with no data; binddata supplies the image list later through setDatas.
    proDetailAdapter = new ProDetailAdapter(getActivity(), null);
    rvProDetail.setAdapter(proDetailAdapter);
    rvProDetail.addHeader(headerView);
  }

  /**
   * Keeps the Product for later clicks, fills every header field from it, then hands the same
   * Product's list to the adapter below the header.
   */
  @Override public void binddata(ProDetail products) {
    product = products.getData();
    //商品展示
    Glide.with(this).load(products.getData().getImage()).into(ivPro);
    tvTitle.setText(product.getGoodsName());
    tvPrice.setText(product.getPriceStr());
    tvCategory.setText(product.getTypeName());
    //配送方式
    tMail.setText("配送方式: " + product.getDispatchName());
    //商品详情
    tvSell.setText("月销" + product.getSellCount() + "笔");
    tvDetail.setText(product.getDescription());
    //海鲜图
    proDetailAdapter.setDatas(products.getData().getList());
  }

  @Override public void addToShopping(ProDetail proDetail) {
    if (proDetail.isSuccess()) {
      messageShow("添加成功");
    } else {
      messageShow(proDetail.getRepmsg());
    }
  }

  /**
   * On success, marks the favourite button selected; onClick reads that state to decide whether
   * the next tap adds or removes.
   */
  @Override public void addToCollection(ProDetail proDetail) {
    if (proDetail.isSuccess()) {
      messageShow("添加成功");
      tvFavorite.setText("已收藏");
      tvFavorite.setSelected(true);
    } else {
      messageShow(proDetail.getRepmsg());
    }
  }

  /**
   * Mirrors addToCollection: on success, clears the selected state, so the next tap on the button
   * adds the product again.
   */
  @Override public void deleteFromCollection(ProDetail proDetail) {
    if (proDetail.isSuccess()) {
      messageShow("取消收藏");
      tvFavorite.setText("添加收藏");
      tvFavorite.setSelected(false);
    } else {
      messageShow(proDetail.getRepmsg());
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_pro_phone://电话
        CommonUtils.startPhoneCall(getActivity(), "55500100");
        break;
      case R.id.tv_pro_favourite://收藏
        // Without login, opens the login page and returns before any parameters are built or a
        // request is sent.
        if (!ShareDataManager.getInstance().isLogin()) {
          SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_LOGIN);
          return;
        }

        HashMap<String, String> params = UserShoppingCon.getParams(product);
        // The selected state set by addToCollection and cleared by deleteFromCollection picks the
        // call; for example, after a successful add, the next tap calls removeFromCollection with
        // the same parameters.
        if (view.isSelected()) {
          getPresenter().removeFromCollection(params);
        } else {
          getPresenter().addToCollection(params);
        }
        break;
      case R.id.iv_pro_shop://购物车
        if (!ShareDataManager.getInstance().isLogin()) {
          SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_LOGIN);
          return;
        }
        // The cart request uses the same parameter builder as the favourite request, fed with the
        // Product stored by binddata.
        HashMap<String, String> paramAdd = UserShoppingCon.getParams(product);
        getPresenter().addToShopping(paramAdd);
        break;
    }
  }
}
