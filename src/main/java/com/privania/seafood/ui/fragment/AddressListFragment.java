/*
 * Lists the user's delivery addresses and lets them add, edit, delete or, when opened from the
 * order submission page, pick one. The presenter loads data on the first refresh and hands it back
 * through bindList, which creates the adapter once and later only swaps its list, while
 * hideLoading ends the loading and refresh state. Row clicks are dispatched by view id through one
 * listener, adding and editing go through SecondActivity, and address events are received between
 * onCreate and onDestroy.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privania.seafood.R;
import com.privania.seafood.app.K;
import com.privania.seafood.adapter.AddressAdapter;
import com.privania.seafood.adapter.OrderAdapter;
import com.privania.seafood.bean.Address;
import com.privania.seafood.bean.Addresses;
import com.privania.seafood.presenter.AddressListPresenter;
import com.privania.seafood.presenter.CommenListView;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.base.MVPBaseFragment;
import com.garlavo.headerrecyclerview.composite.LoadingCompositeCallback;
import com.garlavo.headerrecyclerview.composite.RecyclerLoadingComposite;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListFragment extends MVPBaseFragment<AddressListPresenter> implements CommenListView<Addresses>, View.OnClickListener {

    private RecyclerLoadingComposite mComposite;
    private final LoadingCompositeCallback mLoadingCompositeCallback = new LoadingCompositeCallback() {

        @Override
        public void onRefresh(boolean firstTime) {
            // Only the first refresh fetches; later pull-to-refresh calls do nothing here.
            if (firstTime) {
                getPresenter().getData();
            }
        }
    };
    private AddressAdapter addressAdapter;
    private int pageId;
    private OrderAdapter orderAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Arguments must be set with an int under page_source; it decides whether tapping a row
        // selects the address.
        pageId = getArguments().getInt("page_source");
    }

    @Override
    protected AddressListPresenter onLoadPresenter() {
        return new AddressListPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_address_list, container, false);
        return inflate;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mComposite = new RecyclerLoadingComposite(view, mLoadingCompositeCallback);
        view.findViewById(R.id.tv_address_add).setOnClickListener(this);
    }

    @Override
    public void bindList(Addresses addresses) {
        if (addresses.isSuccess()) {
            if (addresses.getAddresses() == null || addresses.getAddresses().size() == 0) {
                // The message is shown but the method still goes on, so an empty list still
                // creates or updates the adapter.
                mComposite.showErrorMsg("你还未添加收货地址");
            }
            if (addressAdapter == null) {
                addressAdapter = new AddressAdapter(getActivity(), addresses.getAddresses());
                addressAdapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Views with no Address under tag_item are ignored.
                        Address ad = (Address) v.getTag(R.id.tag_item);
                        if (ad != null) {
                            switch (v.getId()) {
                                case R.id.rl_item_address:
                                    // 从提交订单页进入时，选中地址后返回
                                    if (pageId == K.SUBMIT_PAGE) {
                                        // The selected address goes out as an EventBus event to
                                        // every subscriber registered for Address events, and then
                                        // the hosting activity closes.
                                        EventBus.getDefault().post(ad);
                                        getActivity().finish();
                                    }
                                    break;
                                case R.id.tv_address_edit:
                                    editAddress(ad);
                                    break;
                                case R.id.tv_address_delete:
                                    deleteAddress(ad);
                                    break;
                            }
                        }
                    }
                });
                mComposite.setAdapter(addressAdapter);
            } else {
                // Later loads replace the adapter's list and redraw it rather than building a new
                // adapter.
                addressAdapter.setDatas(addresses.getAddresses());
            }

        }
    }

    /**
     * 编辑地址
     */
    private void editAddress(Address ad) {
        // Passing the address opens the edit page for it; the add button opens the same page
        // without one.
        SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_EDIT_ADDRESS, ad);
    }

    /**
     * 删除地址
     */
    private void deleteAddress(Address ad) {
        // Only the id is sent to the presenter; this method does not remove the row from the list
        // itself.
        getPresenter().deleteAddress(ad.getId());
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void hideLoading() {
        mComposite.setContentShown(true);
        mComposite.setIsLoading(false);
        mComposite.stopRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_add:
                SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_EDIT_ADDRESS);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAddress(Address address) {
        // Only redraws the current rows; it does not reload from the presenter.
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
