/*
 * List of one tab's orders with pull-to-refresh. RecyclerLoadingComposite wraps the inflated
 * layout and reports refreshes to the callback, which asks the presenter to reload. Results arrive
 * through bindList, and hideLoading resets the composite's refresh, content and loading state.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privania.seafood.R;
import com.privania.seafood.adapter.OrderAdapter;
import com.privania.seafood.bean.Orders;
import com.privania.seafood.presenter.CommenListView;
import com.privania.seafood.presenter.OrderListPresenter;
import com.privania.seafood.ui.base.MVPBaseFragment;
import com.garlavo.headerrecyclerview.composite.LoadingCompositeCallback;
import com.garlavo.headerrecyclerview.composite.RecyclerLoadingComposite;

public class OrderListFragment extends MVPBaseFragment<OrderListPresenter> implements CommenListView<Orders> {

    private RecyclerLoadingComposite mComposite;
    /**
     * Built as a field initializer, it calls getPresenter() only when a refresh fires, not when
     * the fragment is constructed.
     */
    private final LoadingCompositeCallback mLoadingCompositeCallback = new LoadingCompositeCallback() {

        @SuppressWarnings("unchecked")
        @Override
        public void onRefresh(boolean force) {
            // Only a forced refresh reaches the presenter, and a call with force false does
            // nothing.
            if (force)
                getPresenter().refresh();
        }
    };
    private OrderAdapter orderAdapter;

    @Override
    protected OrderListPresenter onLoadPresenter() {
        return new OrderListPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pull_to_refresh_layout,container,false);
        return view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mComposite = new RecyclerLoadingComposite(view, mLoadingCompositeCallback);
        // The adapter starts with null data and is filled by bindList.
        orderAdapter = new OrderAdapter(getActivity(),null);
        mComposite.setAdapter(orderAdapter);
    }

    @Override
    public void bindList(Orders list) {
        // Replaces every row with the orders from list, and list is used without a null check.
        orderAdapter.setDatas(list.getOrders());
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends a load by stopping the pull indicator, showing the list and clearing the
        // composite's loading flag.
        mComposite.stopRefreshing();
        mComposite.setContentShown(true);
        mComposite.setIsLoading(false);
    }
}
