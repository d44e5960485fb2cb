/*
 * Home screen with a looping top image pager, a promoted-product list and a search box. initViews
 * inflates a header holding the pager and its dots, puts it at the top of the promoted list, and
 * wires the orders shortcut and the item clicks. The presenter from onLoadPresenter then pushes
 * data in through bindTopImage and bindPromoteList. Top images go into a new MainPagerAdapter on
 * each call, whose pages are built by createView and filled by DLViewHolder through Glide. Opening
 * orders checks ShareDataManager's login state first and falls back to the login page.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privania.seafood.R;
import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.Product;
import com.privania.seafood.bean.Products;
import com.privania.seafood.bean.TopImage;
import com.privania.seafood.bean.TopImages;
import com.privania.seafood.presenter.MainPresenter;
import com.privania.seafood.presenter.MainView;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.adapter.CategoryAdapter;
import com.privania.seafood.ui.adapter.PromoteAdapter;
import com.privania.seafood.ui.base.MVPBaseFragment;
import com.privania.seafood.ui.widget.GalleryDotsView;
import com.privania.seafood.ui.widget.LoopViewPager;
import com.garlavo.headerrecyclerview.composite.HeaderRecyclerView;

import java.util.ArrayList;

/**
 * 海鲜街首页：顶部广告，推广商品列表以及搜索框
 */
public class MainFragment extends MVPBaseFragment<MainPresenter> implements MainView,View.OnClickListener {

    private LoopViewPager vpMain;
    private HeaderRecyclerView rvMain;

    private EditText etSearch;
    private CategoryAdapter categoryAdapter;
    private PromoteAdapter promoteAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected MainPresenter onLoadPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        rvMain = (HeaderRecyclerView) view.findViewById(R.id.rv_main);
        etSearch = (EditText) view.findViewById(R.id.et_main_search);
        // The header is inflated against rvMain only for its layout params, with attach false, and
        // joins the list through addHeader rather than being attached directly.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_header, rvMain, false);
        v.findViewById(R.id.tv_orders).setOnClickListener(this);
        vpMain = (LoopViewPager) v.findViewById(R.id.vp_main_top);
        GalleryDotsView dotsView = (GalleryDotsView) v.findViewById(R.id.pager_dots);
        // Links the dots from the same header to the pager before any adapter arrives in
        // bindTopImage.
        vpMain.bindPagerDotsView(dotsView);
        rvMain.addHeader(v);
        // The adapter starts with null data, so no rows appear until bindPromoteList supplies the
        // presenter's products.
        promoteAdapter = new PromoteAdapter(getActivity(),null);
        promoteAdapter.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row carries its Product under the tag_item key, and a row without one is
                // ignored instead of opening a detail page with no product.
                Product product = (Product) v.getTag(R.id.tag_item);
                if (product !=null)
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_PRODUCT_DETAIL, product);
            }
        });
        rvMain.setAdapter(promoteAdapter);
    }


    @Override
    public void bindTopImage(TopImages images) {
        // Returns early on a null result or one that reports itself unavailable, and leaves any
        // pages already shown in place.
        if (images == null || !images.isAvaliable())
            return;
        ArrayList<TopImage> imageArrayList = images.getData();
        // A fresh adapter on each call replaces the old pages wholesale instead of updating them.
        MainPagerAdapter adapter = new MainPagerAdapter(imageArrayList);
        vpMain.setAdapter(adapter);

    }

    @Override
    public void bindPromoteList(Products products) {
        // Replaces the promoted rows with the list from products; unlike bindTopImage, there is no
        // null check here.
        promoteAdapter.setDatas(products.getData());
    }

    @Override
    public void bindProList(Products products) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_orders:
                // Logged-in users go straight to the order list, and anyone else is sent to the
                // login page.
                if (ShareDataManager.getInstance().isLogin())
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_ORDER_LIST);
                else
                    SecondActivity.actionStart(getActivity(), SecondActivity.PAGE_LOGIN);
                break;
        }
    }

    /**
     * Pager adapter over the top images, in which each page view is created on demand and is
     * itself the key object handed back to the pager.
     */
    private class MainPagerAdapter extends PagerAdapter {

        ArrayList<TopImage> data;

        public MainPagerAdapter(ArrayList<TopImage> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // data is not null-checked here, so the adapter has to be built with a non-null list.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A plain identity test works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        TopImage getItem(int pos){
            // A position at or past the end, or null data, yields null instead of throwing.
            if (data!=null && pos<data.size())
                return data.get(pos);
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A null convertView is passed, so createView always inflates a fresh page, and
            // destroyItem removes it again.
            View view = createView(position, null, container, getItem(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * A new view gets a DLViewHolder stored as its tag, while a passed-in view gets its holder
     * back from that tag; either way the holder then shows topImage.
     */
    public View createView(int position, View convertView, ViewGroup parent,TopImage topImage) {
        DLViewHolder holder;
        if (convertView == null) {
            convertView = getActivity().getLayoutInflater().inflate(R.layout.item_vp_main, parent,false);
            holder = new DLViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DLViewHolder) convertView.getTag();
        }

        holder.setData(topImage);

        return convertView;
    }


    public class DLViewHolder {
        private ImageView dlImage;

        public DLViewHolder(View v) {
            dlImage = (ImageView) v.findViewById(R.id.iv_mian);
        }

        public void setData(TopImage topImage) {
            // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
            Glide.with(MainFragment.this)
                    .load(topImage.getImage())
                    .into(dlImage);
        }
    }

}
