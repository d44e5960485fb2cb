/*
 * Shows the shopping cart and lets the user change quantities, delete items and go on to payment.
 * The presenter reloads the cart each time the fragment is shown again, or when the user pulls to
 * refresh, and reports back through bindList, startLoading and hideLoading. bindList builds the
 * adapter once and afterwards only swaps its data. Quantity and delete taps read the ShopProduct
 * stored under R.id.tag_item on the tapped view and pass its id or the object itself to the
 * presenter. The presenter confirms deletions through deleteProduct, and the pay button hands the
 * adapter's current list to SecondActivity.
 */
package com.privania.seafood.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privania.seafood.R;
import com.privania.seafood.adapter.ShoppingAdapter;
import com.privania.seafood.bean.ShopProduct;
import com.privania.seafood.bean.ShopProducts;
import com.privania.seafood.presenter.ShoppingListPresenter;
import com.privania.seafood.presenter.ShoppingListView;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.base.MVPBaseFragment;
import com.privania.seafood.ui.widget.AmountView;
import com.garlavo.headerrecyclerview.composite.LoadingCompositeCallback;
import com.garlavo.headerrecyclerview.composite.RecyclerLoadingComposite;

import java.util.ArrayList;

public class ShoppingFragment extends MVPBaseFragment<ShoppingListPresenter> implements ShoppingListView, View.OnClickListener {

    private ShoppingAdapter shopAdapter;
    private RecyclerLoadingComposite mComposite;
    /**
     * Reloads only on refreshes the user started, so refresh events raised by the code itself do
     * not send a second request.
     */
    private final LoadingCompositeCallback mLoadingCompositeCallback = new LoadingCompositeCallback() {
        @Override
        public void onRefresh(boolean byUser) {
            if (byUser) {
                getPresenter().getData();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    @Override
    protected ShoppingListPresenter onLoadPresenter() {
        return new ShoppingListPresenter();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // bindList, startLoading and hideLoading all use mComposite, so none of them may run
        // before initViews has created it.
        mComposite = new RecyclerLoadingComposite(view,mLoadingCompositeCallback);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time a fragment transaction shows this fragment again, so changes made on
        // other screens appear in the cart.
        if (!hidden){
            getPresenter().getData();
        }
    }

    @Override
    public void bindList(ShopProducts detail) {
        if (detail.isSuccess()) {
            ArrayList<ShopProduct> list = detail.getData();
            // A null or empty list shows the empty-cart message instead of the list, but execution
            // goes on, so the adapter is still created or updated with that list.
            if (list == null || list.size() == 0) {
                mComposite.showErrorMsg("您还没有添加商品");
            } else {
                mComposite.setContentShown(true);
            }
            // The adapter and its listeners are set up only on the first successful load; later
            // loads reuse it through setDatas, so the RecyclerView keeps the same adapter.
            if(shopAdapter == null) {
                shopAdapter = new ShoppingAdapter(getActivity(), list);
                shopAdapter.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                    // Keeps the row's ShopProduct at the amount shown, so the pay button hands
                    // on the counts the user sees; only the add and reduce buttons send requests.
                    @Override
                    public void onAmountChange(View view, int amount) {
                        ShopProduct shopPro = (ShopProduct) view.getTag(R.id.tag_item);
                        if (shopPro != null){
                            shopPro.setCount(amount);
                        }
                    }

                    @Override
                    public void onReduce(View view) {
                        // The row view must carry its ShopProduct under R.id.tag_item; without
                        // that tag the request is skipped.
                        ShopProduct shopPro = (ShopProduct) view.getTag(R.id.tag_item);
                        if (shopPro != null){
                            //请求接口
                            getPresenter().reducePro(String.valueOf(shopPro.getId()));
                        }
                    }

                    @Override
                    public void onAdd(View view) {
                        ShopProduct shopPro = (ShopProduct) view.getTag(R.id.tag_item);
                        if (shopPro != null){
                            //请求接口
                            getPresenter().addPro(String.valueOf(shopPro.getId()));
                        }
                    }
                });
                mComposite.setAdapter(shopAdapter);
                // Row clicks come back to this fragment's onClick, where the tv_delete id selects
                // the delete branch.
                shopAdapter.setOnClickListener(this);
            }else{
                shopAdapter.setDatas(list);
            }
        } else {
            mComposite.showErrorMsg(detail.getRepmsg());
        }
    }

    @Override
    public void startLoading() {
        mComposite.setIsLoading(true);
    }

    @Override
    public void hideLoading() {
        mComposite.setIsLoading(false);
        mComposite.stopRefreshing();
        mComposite.setContentShown(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_pay:
                //支付界面
                ArrayList<ShopProduct> pros = shopAdapter == null ? null : (ArrayList<ShopProduct>) shopAdapter.getList();
                // Before any data has loaded (no adapter) or with an empty cart, tapping pay does
                // nothing.
                if (pros != null && pros.size() > 0){
                    Intent intent = new Intent(getActivity(),SecondActivity.class);
                    // The "list" key is the same key SubmitOderFragment reads from its arguments.
                    intent.putParcelableArrayListExtra("list",pros);
                    intent.putExtra("page", SecondActivity.PAGE_SUBMIT_ORDER);
                    startActivity(intent);
                }
                break;
            case R.id.tv_delete:
                // Only asks the presenter to delete; the row leaves the list later, when the
                // presenter calls deleteProduct.
                ShopProduct product = (ShopProduct) v.getTag(R.id.tag_item);
                getPresenter().deleteProduct(product);
                break;
        }
    }

    @Override
    public void deleteProduct(ShopProduct product) {
        // Matching relies on ShopProduct equality. If no equal element is in the list, for example
        // because a reload replaced it, nothing changes. Otherwise the first match is removed and
        // the whole list is redrawn.
        if(shopAdapter.getList().contains(product)){
            int i = shopAdapter.getList().indexOf(product);
            shopAdapter.getList().remove(i);
            shopAdapter.notifyDataSetChanged();
        }
    }
}
