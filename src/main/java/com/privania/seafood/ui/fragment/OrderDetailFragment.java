/*
 * Product detail screen built as a list of product images with a header. The header holds the
 * picture, title, category, price, shipping and sales fields, and initViews looks each of them up
 * before adding the header to the list. Loading is left to the OrderDetailPresenter from
 * onLoadPresenter.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privania.seafood.R;
import com.privania.seafood.presenter.OrderDetailPresenter;
import com.privania.seafood.ui.base.MVPBaseFragment;
import com.garlavo.headerrecyclerview.composite.HeaderRecyclerView;

public class OrderDetailFragment extends MVPBaseFragment<OrderDetailPresenter> {

    private ImageView ivPro;
    private TextView tvProTitle;
    private TextView tvCategory;
    /**
     * tvPrice is kept as a plain View, unlike its neighbours, so setting text on it needs a cast.
     */
    private View tvPrice;
    private TextView tvMail;
    private TextView tvSell;
    private TextView tvMailDes;
    private HeaderRecyclerView rvProImg;

    @Override
    protected OrderDetailPresenter onLoadPresenter() {
        return new OrderDetailPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pro_detail, container,false);
        return view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        rvProImg = (HeaderRecyclerView) view.findViewById(R.id.rv_pro_img);
        // The header is inflated against rvProImg only for its layout params and is added to the
        // list through addHeader.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.header_pro_detail,rvProImg,false);
        ivPro = (ImageView)v.findViewById(R.id.iv_pro);
        tvProTitle = (TextView) v.findViewById(R.id.tv_pro_title);
        tvCategory = (TextView)v.findViewById(R.id.tv_pro_category);
        tvPrice = v.findViewById(R.id.tv_pro_price);
        tvMail = (TextView)v.findViewById(R.id.tv_pro_mail);
        tvSell = (TextView)v.findViewById(R.id.tv_pro_sell);
        tvMailDes = (TextView) v.findViewById(R.id.tv_pro_mail_des);
        rvProImg.addHeader(v);
    }
}
