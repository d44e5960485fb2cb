/*
 * Shows the about page: inflates fragment_about and, after the view is created, fills its text
 * views with fixed licence, contact and WeChat label text plus the version number and version name
 * read from DeviceManager.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privania.seafood.R;
import com.privania.seafood.app.manager.DeviceManager;
import com.privania.seafood.ui.base.BaseFragment;

/**
 * 关于我们
 */
public class AboutFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates to the superclass; the fragment keeps no state of its own.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_about, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text views are looked up in the view passed in here, which is the one inflated in
        // onCreateView.
        initView(view);
    }

    private void initView(View view){
        TextView tvLicense = (TextView) view.findViewById(R.id.tv_license);
        tvLicense.setText("Copyright \u00a9\ufe0f 2016-2023\n示例企业");
        TextView tvWeChatNum = (TextView) view.findViewById(R.id.tv_wechat_account);
        tvWeChatNum.setText("微信号：");

        TextView tvServiceTel = (TextView) view.findViewById(R.id.tv_service);
        tvServiceTel.setText("服务电话：12345678");
        TextView tvMailBox = (TextView) view.findViewById(R.id.tv_email);
        tvMailBox.setText("邮箱：support@mail.example");

        TextView tvVersionCode = (TextView) view.findViewById(R.id.tv_version_code);
        // Unlike the lines above, both version lines are read at runtime from
        // DeviceManager.getDefault() and appended to their labels.
        tvVersionCode.setText("版本号："+DeviceManager.getDefault().getVersionNumber());
        TextView tvVersionName = (TextView) view.findViewById(R.id.tv_version_name);
        tvVersionName.setText("版本名称" + DeviceManager.getDefault().getVersionName());

    }
}
