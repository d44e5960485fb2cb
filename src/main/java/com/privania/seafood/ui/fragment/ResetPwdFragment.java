/*
 * Resets a password through SMS verification. An SMS SDK handler registered in onCreate receives
 * the SDK's results. Tapping reset checks the phone, code and new password, then submits the code;
 * only a completed submit result calls changePwd. changePwd checks the three fields again and
 * calls changePassword on SeaService on an IO thread. It closes the host activity on success or
 * shows the server message otherwise, and onDestroy unregisters the handler.
 */
package com.privania.seafood.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.privania.seafood.R;
import com.privania.seafood.app.K;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;
import com.privania.seafood.ui.base.BaseFragment;
import com.privania.seafood.utils.StringUtils;
import com.privania.seafood.utils.TimeCountUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 找回密码
 */
public class ResetPwdFragment extends BaseFragment implements View.OnClickListener {

  private EditText etPhone;
  private EditText etCode;
  /**
   * Kept so that onDestroy can unregister the same instance that onCreate registered.
   */
  private EventHandler eventHandler;
  private CheckBox cbLicense;
  private EditText etPwd;

  public ResetPwdFragment() {
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    eventHandler = new EventHandler() {
      @Override
      public void afterEvent(int event, int result, Object data) {
        // A completed submit step triggers changePwd; a completed code request does nothing. Any
        // other result prints the Throwable in data and shows a failure message.
        if (result == SMSSDK.RESULT_COMPLETE) {
          switch (event) {
            case SMSSDK.EVENT_GET_VERIFICATION_CODE:
              break;
            case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:
              changePwd();
              break;
            default:
          }
        } else {
          ((Throwable) data).printStackTrace();
          messageShow("验证失败");
        }
      }
    };
    SMSSDK.registerEventHandler(eventHandler);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_reset_pwd, container, false);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
  super.onViewCreated(view, savedInstanceState);
    // Fields are bound only once the view exists; both click handling and changePwd read them.
    initView(view);
  }

  private void initView(View rootView) {
    etPhone = (EditText) rootView.findViewById(R.id.et_verify_phone);
    etCode = (EditText) rootView.findViewById(R.id.et_verify_code);
    rootView.findViewById(R.id.tv_verify_getcode).setOnClickListener(this);
    rootView.findViewById(R.id.tv_reset_pwd).setOnClickListener(this);
    //服务条款
    cbLicense = (CheckBox) rootView.findViewById(R.id.rb_license);

    etPwd = (EditText) rootView.findViewById(R.id.et_new_password);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_verify_getcode://发送验证码
        String phone = etPhone.getText().toString();
        // The code is requested only when StringUtils.isMobile accepts the number; the SDK's
        // result arrives in eventHandler.
        if (!StringUtils.isMobile(phone)) {
          messageShow("请输入正确的手机号");
          return;
        }
        SMSSDK.getVerificationCode(K.CHINA_CODE, phone);
        messageShow("验证码已发送，请注意查收");
        // Counts down 60000 ms in 1000 ms steps, 60 ticks, on the tapped TextView.
        TimeCountUtil timeCountUtil = new TimeCountUtil(getActivity(), 60000, 1000, (TextView) view);
        timeCountUtil.start();
        break;
      case R.id.tv_reset_pwd:
        String phoneNo = etPhone.getText().toString();
        if (!StringUtils.isMobile(phoneNo)) {
          messageShow("请输入正确的手机号");
          return;
        }
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
          messageShow("请输入验证码");
          return;
        }
        // The new password only has to be non-empty; no length or format rule is applied here.
        if (TextUtils.isEmpty(etPwd.getText().toString())) {
          messageShow("请输入密码");
          return;
        }
        // The password is not changed yet; that waits for the SDK to report a completed
        // submission.
        SMSSDK.submitVerificationCode(K.CHINA_CODE, phoneNo, code);
        break;
    }

  }

  /**
   * Checks the fields again because it runs from the SDK callback, after the click, and reads
   * whatever they hold at that point; for example, a phone number edited into an invalid one stops
   * here with a message.
   */
  public void changePwd() {
      String phoneNo = etPhone.getText().toString();
      if (!StringUtils.isMobile(phoneNo)) {
        messageShow("请输入正确的手机号");
        return;
      }
      String code = etCode.getText().toString();
      if (TextUtils.isEmpty(code)) {
        messageShow("请输入验证码");
        return;
      }
      String pwd = etPwd.getText().toString();
      if (TextUtils.isEmpty(pwd)) {
        messageShow("请输入密码");
        return;
      }
      SeaService service = SeaRetrofit.getRetrofit().create(SeaService.class);
      // Only the phone number and the new password are sent; the verification code was already
      // checked by the SDK before this runs.
      addSubscription(service.changePassword(phoneNo, pwd).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UserEntity>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            messageShow("登陆失败");
          }

          @Override public void onNext(UserEntity userEntity) {
            // Success closes the host activity without a message; failure shows the server's
            // repmsg.
            if (userEntity.isSuccess()) {
              getActivity().finish();
            }else {
              messageShow(userEntity.getRepmsg());
            }
          }
        }));
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unregisters the handler that onCreate registered; the null check covers the case where it
    // was never assigned.
    if (eventHandler != null) {
      SMSSDK.unregisterEventHandler(eventHandler);
    }
  }
}
