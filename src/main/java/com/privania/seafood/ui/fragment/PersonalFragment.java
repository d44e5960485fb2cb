/*
 * Personal page that shows the user's name, avatar and the value from getBarthday, or a login
 * prompt, and routes its entries to pages of SecondActivity. The profile is drawn by
 * bindPersonInfo, which runs when the view is created, on every resume and whenever a UserEntity
 * event is posted on EventBus. The subscription lasts from onCreate to onDestroy. Most entries
 * check ShareDataManager's login state and send logged-out users to the login page, and the phone
 * row dials a fixed number.
 */
package com.privania.seafood.ui.fragment;

import android.content.Intent;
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
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.base.BaseFragment;
import com.privania.seafood.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 海鲜街个人界面，订单查询，红包，地址等一系列个人操作。
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener{

    private TextView tvName;
    private TextView tvCity;
    private ImageView ivPerson;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the whole
        // fragment life, not just the life of its view.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Looks up the profile views, sends every tappable entry to onClick, then fills the profile
     * once.
     */
    private void initView(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_person_name);
        tvCity = (TextView) view.findViewById(R.id.tv_person_city);
        view.findViewById(R.id.tv_person_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_address).setOnClickListener(this);

        view.findViewById(R.id.tv_stories).setOnClickListener(this);
        view.findViewById(R.id.tv_coupons).setOnClickListener(this);
        view.findViewById(R.id.ll_phone_call).setOnClickListener(this);
        view.findViewById(R.id.tv_orders).setOnClickListener(this);
        ivPerson = (ImageView) view.findViewById(R.id.iv_person);
        view.findViewById(R.id.ll_unpayed).setOnClickListener(this);
        view.findViewById(R.id.ll_unvalue).setOnClickListener(this);
        view.findViewById(R.id.ll_refond).setOnClickListener(this);
        view.findViewById(R.id.ll_deliverying).setOnClickListener(this);
        view.findViewById(R.id.ll_undelivery).setOnClickListener(this);

        bindPersonInfo();
    }

    private void bindPersonInfo(){
        // A null UserInfo is shown as the logged-out state.
        UserEntity.UserInfo userInfo = ShareDataManager.getInstance().getUserInfo();
        if (userInfo==null){
            tvName.setText("登陆");
            // Only this branch makes the name clickable, and a tap opens login through onClick's
            // tv_person_name case.
            tvName.setOnClickListener(this);
            tvCity.setVisibility(View.GONE);
        }else {
            tvName.setText(userInfo.getUserName());
            // The logo stays in place until the avatar loads.
            Glide.with(this).load(userInfo.getHeadImage()).placeholder(R.drawable.logo)
            .into(ivPerson);
            tvCity.setVisibility(View.VISIBLE);
            // The city row is filled with the value from getBarthday.
            tvCity.setText(userInfo.getBarthday());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows what the settings page or a logout changed while this page was in the background.
        bindPersonInfo();
    }

    /**
     * Runs on the main thread whatever thread posted the event, so it may touch views. It uses
     * only the event's arrival, not its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLogin(UserEntity userEntity){
        bindPersonInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_orders:
                if (ShareDataManager.getInstance().isLogin())
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_ORDER_LIST);
                else
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_LOGIN);
                break;
            case R.id.tv_person_name:
                // Starts SecondActivity with PAGE_LOGIN under the "page" extra and skips the login
                // check, since bindPersonInfo sets this listener only in its logged-out branch.
                Intent intent = new Intent(getActivity(), SecondActivity.class);
                intent.putExtra("page", SecondActivity.PAGE_LOGIN);
                startActivity(intent);
                break;
            case R.id.tv_person_setting:
                if (ShareDataManager.getInstance().isLogin())//登陆后才允许
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_SETTING);
                else
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_LOGIN);
                break;
            case R.id.ll_unpayed:
            case R.id.ll_undelivery:
            case R.id.ll_deliverying:
            case R.id.ll_unvalue:
            case R.id.ll_refond:
                // These five rows pass their own view id as the page value, and logged-out users
                // get the login page instead.
                if (ShareDataManager.getInstance().isLogin())
                    SecondActivity.actionStart(getActivity(),v.getId());
                else
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_LOGIN);
                break;
            case R.id.tv_stories:
                if (ShareDataManager.getInstance().isLogin())
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_FAVOURITE);
                else
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_LOGIN);
                break;
            case R.id.tv_coupons:
                if (ShareDataManager.getInstance().isLogin())
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_COMPOUN);
                else
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_LOGIN);
                break;
            case R.id.tv_address:
                if (ShareDataManager.getInstance().isLogin())
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_ADDRESS_LIST);
                else
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_LOGIN);
                break;
            case R.id.ll_phone_call:
                // Dials a fixed number through CommonUtils with no login check.
                CommonUtils.startPhoneCall(getActivity(),"12345678");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops holding this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
