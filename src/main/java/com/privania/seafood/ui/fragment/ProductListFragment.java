/*
 * Shows a list of products inside a RecyclerLoadingComposite, which holds the list together with
 * its loading and refresh state. A forced refresh from the composite asks AllPresenter to start
 * with the fragment's arguments. The presenter then calls startLoading, bindList and hideLoading
 * on this fragment. Tapping a row opens the product detail page for the Product stored in that
 * row's tag.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privania.seafood.R;
import com.privania.seafood.adapter.ProductAdapter;
import com.privania.seafood.bean.Product;
import com.privania.seafood.bean.Products;
import com.privania.seafood.presenter.AllPresenter;
import com.privania.seafood.presenter.AllView;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.base.MVPBaseFragment;
import com.garlavo.headerrecyclerview.composite.LoadingCompositeCallback;
import com.garlavo.headerrecyclerview.composite.RecyclerLoadingComposite;

import java.util.ArrayList;

public class ProductListFragment extends MVPBaseFragment<AllPresenter> implements AllView {

  private RecyclerLoadingComposite mComposite;
  /**
   * Only forced refreshes reload; a non-forced call does nothing. The fragment arguments go to the
   * presenter unchanged.
   */
  private final LoadingCompositeCallback mLoadingCompositeCallback =
    new LoadingCompositeCallback() {
      @Override public void onRefresh(boolean force) {
        if (force) {
          getPresenter().start(null, getArguments());
        }
      }
    };

  public ProductListFragment() {
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_pro_list, container, false);
    return view;
  }

  @Override protected AllPresenter onLoadPresenter() {
    return new AllPresenter();
  }

  @Override protected void initViews(View rootView, Bundle savedInstanceState) {
    // The composite must exist before the presenter calls bindList or the loading methods, because
    // all of them use mComposite.
    mComposite = new RecyclerLoadingComposite(rootView, mLoadingCompositeCallback);
  }

  /**
   * Each call builds a new adapter and replaces the previous one; a null Products leaves the
   * current list as it is.
   */
  @Override public void bindList(Products products) {
    if (products != null) {
      ArrayList<Product> data = products.getData();
      ProductAdapter productAdapter = new ProductAdapter(getActivity(), data);
      mComposite.setAdapter(productAdapter);
      //分类商品详情
      productAdapter.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Reads the Product stored under the tag_item tag of the tapped view; a view without one
          // is ignored.
          Product product = (Product) v.getTag(R.id.tag_item);
          if (product != null) {
            SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_PRODUCT_DETAIL, product);
          }
        }
      });
    }
  }

  @Override public void startLoading() {
    // Hides the content while the loading flag is on; hideLoading reverses both settings.
    mComposite.setContentShown(false);
    mComposite.setIsLoading(true);
  }

  @Override public void hideLoading() {
    mComposite.setContentShown(true);
    mComposite.setIsLoading(false);
  }
}
