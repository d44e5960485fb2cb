/*
 * Opens one secondary page per launch. The int "page" extra picks a fragment, some pages also set
 * a toolbar title, and the fragment receives all Intent extras as arguments before it replaces the
 * content of fl_container. The static actionStart overloads build that Intent, adding an origin
 * code or Parcelable data under the keys declared here. LoginFragment can swap in the register
 * page through its callback.
 */
package com.privania.seafood.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.privania.seafood.R;
import com.privania.seafood.ui.base.BaseActivity;
import com.privania.seafood.ui.fragment.AboutFragment;
import com.privania.seafood.ui.fragment.AddressListFragment;
import com.privania.seafood.ui.fragment.CompounFragment;
import com.privania.seafood.ui.fragment.EditAddressFragment;
import com.privania.seafood.ui.fragment.FavouriteListFragment;
import com.privania.seafood.ui.fragment.LoginFragment;
import com.privania.seafood.ui.fragment.OrdersFragment;
import com.privania.seafood.ui.fragment.ProductDetailFragment;
import com.privania.seafood.ui.fragment.ProductListFragment;
import com.privania.seafood.ui.fragment.RegisterFragment;
import com.privania.seafood.ui.fragment.ResetPwdFragment;
import com.privania.seafood.ui.fragment.SubmitOderFragment;
import com.privania.seafood.ui.fragment.UserSettingFragment;
import com.privania.seafood.ui.fragment.WebViewFragment;

import java.util.ArrayList;

/**
 *
 * secondActivity
 * 程序二级页
 */


public class SecondActivity extends BaseActivity implements LoginFragment.FragmentCallBack {

    /**
     * Page codes compared with the "page" extra; they are neither consecutive nor in declaration
     * order, for example PAGE_SUBMIT_ORDER is 13 while PAGE_EDIT_ADDRESS is 10. A new code must
     * differ from each of them and from the order view ids in onCreate.
     */
    public static final int PAGE_LOGIN = 1;
    public static final int PAGE_REGISTER = 2;
    public static final int PAGE_SETTING = 3;
    public static final int PAGE_FAVOURITE = 4;
    public static final int PAGE_COMPOUN = 5;
    public static final int PAGE_ADDRESS_LIST = 6;
    public static final int PAGE_PRODUCT_DETAIL = 7;
    public static final int PAGE_PRODUCT_LIST = 8;
    public static final int PAGE_SUBMIT_ORDER = 13;
    public static final int PAGE_EDIT_ADDRESS = 10;
    public static final int PAGE_CHANGE_PASSWORD = 11;
    public static final int PAGE_ORDER_LIST = 12;
    public static final int PAGE_WEBVIEW = 15;

    public static final int PAGE_ABOUT = 16;
    public static final int PAGE_RESET_PASSWORD = 17;
    public static final int PAGE_ACCOUNT_SETTING = 18;

    /**
     * One key holds either a single Parcelable or a Parcelable list, so the page must read it with
     * the getter that matches the overload its caller used.
     */
    public static final String PARAM_PARCELABLE = "PARAM_PARCELABLE";

    /**
     * Key for the origin code that the three-int overload stores; it reaches the fragment with the
     * rest of the extras.
     */
    public static final String PAGE_SOURCE = "page_source";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate runs with the
        // content views already inflated.
        setContentView(R.layout.activity_second);
        super.onCreate(savedInstanceState);
        Fragment fragment = null;

        // A missing or unknown page code falls to default, leaving fragment null, so nothing is
        // placed in the container.
        int pageTag = getIntent().getIntExtra("page", 0);
        switch (pageTag) {
            case PAGE_LOGIN:
                fragment = new LoginFragment();
                break;
            case PAGE_REGISTER:
                fragment = new RegisterFragment();
                setToolbarTitle("注册");
                break;
            case PAGE_SETTING:
                fragment = new UserSettingFragment();
                setToolbarTitle("设置");
                break;
            case PAGE_FAVOURITE:
                fragment = new FavouriteListFragment();
                setToolbarTitle("我的收藏");
                break;
            case PAGE_COMPOUN:
                fragment = new CompounFragment();
                setToolbarTitle("我的优惠券");
                break;
            case PAGE_ADDRESS_LIST:
                fragment = new AddressListFragment();
                setToolbarTitle("我的地址");
                break;
            case PAGE_PRODUCT_DETAIL:
                fragment = new ProductDetailFragment();
                break;
            case PAGE_PRODUCT_LIST:
                fragment = new ProductListFragment();
                break;
            case PAGE_EDIT_ADDRESS:
                fragment = new EditAddressFragment();
                setToolbarTitle("新增");
                break;
            // This code and PAGE_RESET_PASSWORD both open ResetPwdFragment. PAGE_SETTING and
            // PAGE_ACCOUNT_SETTING both open UserSettingFragment, with different titles, and the
            // fragment can tell these pairs apart only by the page value in its arguments.
            case PAGE_CHANGE_PASSWORD:
                fragment = new ResetPwdFragment();
                break;
            case PAGE_SUBMIT_ORDER:
                fragment = new SubmitOderFragment();
                break;
            // The ids of the order entry views are also accepted as page codes, so a caller can
            // pass the clicked view's id; each opens OrdersFragment, which gets that same value
            // under "page".
            case R.id.ll_unpayed:
            case R.id.ll_undelivery:
            case R.id.ll_deliverying:
            case R.id.ll_unvalue:
            case R.id.ll_refond:
            case PAGE_ORDER_LIST:
                fragment = new OrdersFragment();
                break;
            case PAGE_WEBVIEW:
                fragment = new WebViewFragment();
                break;
            case PAGE_ABOUT:
                fragment = new AboutFragment();
                break;
            case PAGE_RESET_PASSWORD:
                fragment = new ResetPwdFragment();
                break;
            case PAGE_ACCOUNT_SETTING:
                fragment = new UserSettingFragment();
                setToolbarTitle("账号设置");
                break;
            default:
                break;
        }

        Bundle bundle = getIntent().getExtras();
        // A non-null fragment means the page extra was set, so the extras bundle is not null here
        // either.
        if (fragment != null) {
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            // Runs on every onCreate, recreation included, so a restored fragment is replaced by a
            // new one built from the same Intent.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }

    }

    /**
     * Called by LoginFragment. The register page gets no arguments and no toolbar title here, and
     * no back stack entry is added, so popping the stack cannot bring the login page back.
     */
    @Override
    public void onUserRegister() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new RegisterFragment()).commit();
    }

    public static void actionStart(Context context, int tag) {
        Intent intent = new Intent(context, SecondActivity.class);
        intent.putExtra("page", tag);
        context.startActivity(intent);
    }

    /**
     * Here the origin code comes before the page tag, while the Parcelable overloads take the tag
     * second.
     */
    public static void actionStart(Context context, int pageSource, int tag) {
        Intent intent = new Intent(context, SecondActivity.class);
        intent.putExtra("page", tag);
        intent.putExtra(PAGE_SOURCE, pageSource);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, int tag, Parcelable parcelable) {
        Intent intent = new Intent(context, SecondActivity.class);
        intent.putExtra("page", tag);
        intent.putExtra(PARAM_PARCELABLE, parcelable);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, int tag, ArrayList<Parcelable> parcelable) {
        Intent intent = new Intent(context, SecondActivity.class);
        intent.putExtra("page", tag);
        intent.putParcelableArrayListExtra(PARAM_PARCELABLE, parcelable);
        context.startActivity(intent);
    }
}
