/*
 * Shows the user's favourite products in a RecyclerLoadingComposite, with results supplied by
 * FavoriteListPresenter through the CommenListView interface. bindList receives a Products result.
 * It creates the adapter on the first successful result and afterwards only replaces that
 * adapter's data. When the result is not successful, it shows the server's message instead.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privania.seafood.R;
import com.privania.seafood.adapter.FavoriteAdapter;
import com.privania.seafood.bean.Products;
import com.privania.seafood.presenter.CommenListView;
import com.privania.seafood.presenter.FavoriteListPresenter;
import com.privania.seafood.ui.base.MVPBaseFragment;
import com.garlavo.headerrecyclerview.composite.LoadingCompositeCallback;
import com.garlavo.headerrecyclerview.composite.RecyclerLoadingComposite;

public class FavouriteListFragment extends MVPBaseFragment<FavoriteListPresenter> implements CommenListView<Products> {

  private RecyclerLoadingComposite mComposite;
  private FavoriteAdapter favoriteAdapter;

  @Override
  protected FavoriteListPresenter onLoadPresenter() {
    // The base class takes its presenter from this factory.
    return new FavoriteListPresenter();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.pull_to_refresh_layout, container, false);

    return inflate;
  }


  @Override
  protected void initViews(View view, Bundle savedInstanceState) {
    // bindList dereferences mComposite, so it must be created here before any result is bound.
    mComposite = new RecyclerLoadingComposite(view, mLoadingCompositeCallback);
  }

  /**
   * Refresh requests from the composite are accepted but trigger nothing.
   */
  private final LoadingCompositeCallback mLoadingCompositeCallback = new LoadingCompositeCallback() {
    @Override
    public void onRefresh(boolean force) {
    }
  };

  @Override
  public void startLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void bindList(Products data) {
    if (data.isSuccess()) {
      // Creating the adapter once keeps the same instance attached to the composite; later results
      // go through setDatas.
      if (favoriteAdapter == null) {
        favoriteAdapter = new FavoriteAdapter(getActivity(), data.getData());
        mComposite.setAdapter(favoriteAdapter);
      } else {
        favoriteAdapter.setDatas(data.getData());
      }
      mComposite.setContentShown(true);
    } else {
      // A failed result shows the server's message in place of the list.
      mComposite.showErrorMsg(data.getRepmsg());
    }
  }
}
