/*
 * Order confirmation screen built from the cart products passed in its arguments under "list". It
 * shows the item count, the first product's image and the summed price, and fills the address
 * block from AddressManager's default address. Addresses picked on another screen arrive through
 * an EventBus subscription, registered in onCreate and removed in onDestroy. Submitting needs the
 * shown address; it builds a JSON body of user, address and product lines and hands it to the
 * presenter, whose onResponse reports success.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privania.seafood.R;
import com.privania.seafood.app.K;
import com.privania.seafood.app.manager.AddressManager;
import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.Address;
import com.privania.seafood.bean.ShopProduct;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.presenter.SubmitOrderPresenter;
import com.privania.seafood.presenter.SubmitOrderView;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.base.MVPBaseFragment;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOderFragment extends MVPBaseFragment<SubmitOrderPresenter> implements View.OnClickListener, SubmitOrderView {
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvProName;
    /**
     * Read once in onCreate and then used for the count, the thumbnail, the total and the JSON
     * product array.
     */
    private ArrayList<ShopProduct> list;
    private TextView tvFee;
    private TextView tvMail;
    private TextView tvCustomerName;
    /** The address shown, the one the order goes to. */
    private Address address;

    @Override
    protected SubmitOrderPresenter onLoadPresenter() {
        return new SubmitOrderPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null. The list is read before any views exist so that
        // initViews can use it.
        list = getArguments().getParcelableArrayList("list");
        // Paired with the unregister call in onDestroy; without it, onAddressChoosed would never
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_order, container, false);
        return view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        view.findViewById(R.id.rl_address).setOnClickListener(this);
        tvProName = (TextView) view.findViewById(R.id.tv_pro_name);
        if (list != null){
            int size = list.size();
            // Counts list entries, not quantities: three products give "共3件商品" however many of
            // each there are. Locale.CHINA fixes how the number is formatted.
            tvProName.setText(String.format(Locale.CHINA,"共%d件商品",size));
        }
        ImageView ivPro = (ImageView) view.findViewById(R.id.iv_pro);
        // Uses the first product's image as the order thumbnail, so the list needs at least one
        // entry; ShoppingFragment opens this screen only with a non-empty list.
        Glide.with(this).load(list.get(0).getImage()).into(ivPro);
        tvFee = (TextView) view.findViewById(R.id.tv_pro_fee);
        // Shows the integer total from getTotalPrice, with no currency symbol or decimals.
        tvFee.setText(String.valueOf(getTotalPrice()));
        tvMail = (TextView) view.findViewById(R.id.tv_mail_price);
        tvCustomerName = (TextView) view.findViewById(R.id.tv_custom_name);
        // Shows the default address at first; a later address event replaces it through
        // onAddressChoosed.
        Address defaultAddress = AddressManager.getInstance().getDefaultAddress();
        bindAddress(defaultAddress);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void bindAddress(Address defaultAddress) {
        // With no address, shows the add-address prompt and hides the name; the phone text keeps
        // its earlier value.
        address = defaultAddress;
        if (defaultAddress != null){
            tvAddress.setText(defaultAddress.getAddress());
            tvPhone.setText(defaultAddress.getPhone());
            tvCustomerName.setText(defaultAddress.getName());
            tvCustomerName.setVisibility(View.VISIBLE);
        }else {
            tvAddress.setText("请添加地址");
            tvCustomerName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_address:
                // Opens the address list; the address chosen there comes back as an EventBus event
                // to onAddressChoosed.
                SecondActivity.actionStart(getActivity(), K.SUBMIT_PAGE, SecondActivity.PAGE_ADDRESS_LIST);
                break;
            case R.id.tv_submit:
                //提交订单
                submitOrder();
                break;
        }
    }

    @NonNull
    private JSONObject getOrderParams() {
        JSONObject body = new JSONObject();
        // postagePrice and price both carry this total, and farePrice and couponId are sent as
        // fixed "0". For example, a total of 60 gives "postagePrice":"60" and "price":"60".
        int totalPrice = getTotalPrice();
        try {
            body.put("token",ShareDataManager.getInstance().getUserInfo().getTokenId());
            body.put("postagePrice", String.valueOf(totalPrice));
            body.put("price", String.valueOf(totalPrice));
            body.put("farePrice", "0");
            body.put("couponId", "0");
            body.put("userId", ShareDataManager.getInstance().getUserInfo().getId());
            if(address != null){
                // The key is spelled "adressId". It is left out when no address is shown,
                // although submitOrder already refuses to send in that case.
                body.put("adressId", address.getId());
            }
            body.put("list", getProList());
        } catch (JSONException e) {
            // A JSONException is only printed, so the body returned may be partly filled.
            e.printStackTrace();
        }
        return body;
    }

    private void submitOrder() {
        // Without an address shown, shows the add-address prompt and sends no request.
        if (address == null){
            messageShow("请添加地址");
        }else{
            JSONObject body = getOrderParams();
            getPresenter().submitOrder(body);
        }
    }

    /**
     * Builds one object per product with goodsId, count and the unit price; the line total is not
     * included.
     */
    public JSONArray getProList() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for(ShopProduct pro:list){
            JSONObject obj = new JSONObject();
            obj.put("goodsId",pro.getId());
            obj.put("count",pro.getCount());
            obj.put("price",pro.getPrice());
            jsonArray.put(obj);
        }
        return jsonArray;
    }

    public int getTotalPrice(){
        int money = 0;
        for(ShopProduct pro:list){
            // Sums price times count in int. For example, price 25 × count 2 plus price 10 × count
            // 1 gives 60. An empty list gives 0.
            money += pro.getPrice()*pro.getCount();
        }
        return money;
    }

    @Override
    public void onResponse(UserEntity detail) {
        // A failed response shows nothing to the user.
        if (detail.isSuccess()){
            messageShow("下单成功");
        }
    }

    /**
     * With EventBus's default thread mode, this runs on the posting thread, and bindAddress
     * changes views, so the event has to be posted from the main thread.
     */
    @Subscribe
    public void onAddressChoosed(Address address){
        bindAddress(address);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here, matching the register call in onCreate, so no address events reach the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
