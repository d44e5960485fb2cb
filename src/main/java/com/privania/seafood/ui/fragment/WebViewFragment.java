/*
 * Builds its WebView in code instead of inflating a layout.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privania.seafood.ui.base.BaseFragment;

/**
 * 显示参数"url"指向的网页
 */
public class WebViewFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The arguments must hold the url string; without any arguments, getArguments returns null
        // and this line throws.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
