/*
 * Offers two login modes on swipeable tabs: phone and password, or phone plus an SMS code checked
 * through SMSSDK. Password login calls login directly. SMS login submits the code, and the
 * eventHandler, registered from onResume to onPause, calls login with a null password once
 * verification completes. A successful login stores the user info, posts the UserEntity on
 * EventBus, reloads addresses and closes the activity. The fragment also subscribes to UserEntity
 * events, so a login posted from anywhere closes it.
 */
package com.privania.seafood.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.privania.seafood.R;
import com.privania.seafood.app.K;
import com.privania.seafood.app.manager.AddressManager;
import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.base.BaseFragment;
import com.privania.seafood.utils.StringUtils;
import com.privania.seafood.utils.TimeCountUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Set only when the host activity implements FragmentCallBack; otherwise it stays null.
   */
  private FragmentCallBack fragmentCallBack;
  private EditText etCode;
  private EditText etPassword;
  private EditText etPhone;
  private EditText etPhoneCode;
  private String[] headerTitle;
  private EventHandler eventHandler;
  private ViewPager vpLogin;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof FragmentCallBack) {
      fragmentCallBack = (FragmentCallBack) context;

    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy; it lets userLogin receive UserEntity events.
    EventBus.getDefault().register(this);
    // The two titles also fix the pager's page count. Index 0 is password login, which onClick
    // relies on through getCurrentItem.
    headerTitle = new String[]{"账号密码登录", "手机快捷登录",};
    eventHandler = new EventHandler() {
      @Override
      public void afterEvent(int event, int result, Object data) {

        // Any result other than complete counts as failure, and data is then cast to Throwable.
        if (result == SMSSDK.RESULT_COMPLETE) {
          if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            //提交验证码成功
            String phoneCode = etPhoneCode.getText().toString();
            if (!StringUtils.isMobile(phoneCode)) {
              messageShow("请输入正确的手机号");
              return;
            }
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
              messageShow("请输入验证码");
              return;
            }
            login(phoneCode, null);
          }
        } else {
          ((Throwable) data).printStackTrace();
          messageShow("验证失败");
        }
      }
    };
    SMSSDK.getSupportedCountries();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.fragment_login, container, false);
    return inflate;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
  }

  private void initView(View view) {
    view.findViewById(R.id.tv_user_register).setOnClickListener(this);
    view.findViewById(R.id.tv_user_forget).setOnClickListener(this);
    view.findViewById(R.id.tv_login).setOnClickListener(this);
    vpLogin = (ViewPager) view.findViewById(R.id.vp_login);
    TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
    // Both pages are inflated against the pager but not attached; the adapter adds them to the
    // container when the pager asks for them.
    View viewLogin = LayoutInflater.from(getActivity()).inflate(R.layout.view_login, vpLogin, false);
    View viewLoginCode = LayoutInflater.from(getActivity()).inflate(R.layout.view_login_code, vpLogin, false);
    // The EditText references come from these inflated pages, so they stay usable whichever tab is
    // showing.
    etPassword = (EditText) viewLogin.findViewById(R.id.et_login_password);
    etPhone = (EditText) viewLogin.findViewById(R.id.et_login_phone);
    etPhoneCode = (EditText) viewLoginCode.findViewById(R.id.et_verify_phone);
    etCode = (EditText) viewLoginCode.findViewById(R.id.et_verify_code);
    viewLoginCode.findViewById(R.id.tv_verify_getcode).setOnClickListener(this);
    ArrayList<View> views = new ArrayList<>();
    views.add(viewLogin);
    views.add(viewLoginCode);
    DLViewpaperAdapter dlViewpaperAdapter = new DLViewpaperAdapter(views);
    vpLogin.setAdapter(dlViewpaperAdapter);
    // The tab labels come from the adapter's getPageTitle.
    tabLayout.setupWithViewPager(vpLogin);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_user_forget:
        SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_RESET_PASSWORD);
        break;
      case R.id.tv_user_register:
        SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_REGISTER);
        break;
      case R.id.tv_verify_getcode:
        String phoneCode = etPhoneCode.getText().toString();
        if (!StringUtils.isMobile(phoneCode)) {
          messageShow("请输入正确的手机号");
          return;
        }
        // Asks SMSSDK to send a code using K.CHINA_CODE as the country code. The message is shown
        // immediately, without waiting for any result from SMSSDK.
        SMSSDK.getVerificationCode(K.CHINA_CODE, phoneCode);
        messageShow("验证码已发送，请注意查收");


        // The tapped view must be a TextView, because it is cast and handed to TimeCountUtil
        // together with 60000 and 1000.
        TimeCountUtil timeCountUtil = new TimeCountUtil(getActivity(), 60000, 1000, (TextView) v);
        timeCountUtil.start();
        break;
      case R.id.tv_login:
        // Page 0 is password login and page 1 is SMS login, matching the order in headerTitle.
        if (vpLogin.getCurrentItem() == 0) {
          String phone = etPhone.getText().toString();
          if (TextUtils.isEmpty(phone)) {
            messageShow("请输入用户名");
            return;
          }
          String password = etPassword.getText().toString();
          if (TextUtils.isEmpty(password)) {
            messageShow("请输入密码");
            return;
          }
          login(phone, password);
        } else {
          String phoneNo = etPhoneCode.getText().toString();
          if (!StringUtils.isMobile(phoneNo)) {
            messageShow("请输入正确的手机号");
            return;
          }
          String code = etCode.getText().toString();
          if (TextUtils.isEmpty(code)) {
            messageShow("请输入验证码");
            return;
          }
          // Nothing logs in here; login happens in eventHandler once SMSSDK reports the code as
          // verified.
          SMSSDK.submitVerificationCode(K.CHINA_CODE, phoneNo, code);
        }
        break;
    }
  }

  /**
   * Called with a null password on the SMS path. On success the user info is saved under
   * "USER_INFO" before the post, and this fragment's own userLogin also receives that post.
   */
  private void login(String phone, String password) {
    addSubscription(SeaRetrofit.getRetrofit().create(SeaService.class)
        .login(phone, password)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UserEntity>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            messageShow("登陆失败");
          }

          @Override
          public void onNext(UserEntity userEntity) {
            if (userEntity.isSuccess()) {
              ShareDataManager.getInstance().saveObjectToNative("USER_INFO", userEntity.getUserInfo());
              EventBus.getDefault().post(userEntity);
              AddressManager.getInstance().getData();
              getActivity().finish();
            } else {
              // A rejected login shows the server's message and keeps the form open.
              messageShow(userEntity.getRepmsg());
            }
          }
        }));
  }

  /**
   * Runs on the main thread for every posted UserEntity, including ones from other screens, and
   * closes the host activity.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void userLogin(UserEntity event) {
    getActivity().finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the unregister in onPause, so the handler is registered only while the fragment
    // is resumed.
    SMSSDK.registerEventHandler(eventHandler);
  }

  @Override
  public void onPause() {
    super.onPause();
    SMSSDK.unregisterEventHandler(eventHandler);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  public interface FragmentCallBack {
    void onUserRegister();
  }

  /**
   * An inner class so it can read headerTitle and the fragment's isAdded state.
   */
  public class DLViewpaperAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public DLViewpaperAdapter(ArrayList<View> list) {
      views = list;
    }

    @Override
    public int getCount() {
      // The count comes from headerTitle, not from views. getView indexes views by position, so
      // views needs at least as many entries as headerTitle.
      return headerTitle.length;
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes every notifyDataSetChanged rebuild all pages.
      return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Returns the same prebuilt view each time. destroyItem removes it from the container, so
      // adding it again later works.
      View view = this.getView(position, null, container);
      container.addView(view);
      return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return headerTitle[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // The page key object is the page view itself.
      return view == object;
    }

    public long getItemId(int pos) {
      return pos;
    }

    /**
     * Ignores convertView and parent and just returns the prebuilt page.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
      return views.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
      // Skips the refresh once the fragment is detached from its activity.
      if (!isAdded() || getActivity() == null) {
        return;
      }
      super.notifyDataSetChanged();
    }
  }
}
