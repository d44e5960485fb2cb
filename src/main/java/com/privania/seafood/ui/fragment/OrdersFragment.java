/*
 * Tabbed order screen: a ViewPager of order lists with a TabLayout, one tab per ORDERSTATUS value.
 * onCreate reads the "page" argument, which holds a view id, and initView sets the adapter before
 * choosing the starting tab from that id. SectionsPagerAdapter builds each tab through
 * getTabFragment, which gives an OrderListFragment its status under "status", and keeps each built
 * tab by position.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privania.seafood.R;
import com.privania.seafood.ui.base.BaseFragment;

public class OrdersFragment extends BaseFragment {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager vpAll;
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here; a missing "page" key reads as 0, which matches no resource
        // id below and leaves the first tab showing.
        Bundle b = getArguments();
        page = b.getInt("page");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        vpAll = (ViewPager)view.findViewById(R.id.vp_all);
        // The adapter is set before setCurrentItem because a pager without an adapter has no pages
        // to select.
        bindList();
        // page is compared with the ids of the order shortcut rows; for example ll_undelivery
        // selects tab 2, while ll_unvalue and ll_refond both select tab 4.
        switch (page){
            case R.id.ll_unpayed:
                vpAll.setCurrentItem(0);
                break;
            case R.id.ll_undelivery:
                vpAll.setCurrentItem(2);
                break;
            case R.id.ll_deliverying:
                vpAll.setCurrentItem(3);
                break;
            case R.id.ll_unvalue:
                vpAll.setCurrentItem(4);
                break;
            case R.id.ll_refond:
                vpAll.setCurrentItem(4);
                break;
        }
    }

    private void bindList() {
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        vpAll.setAdapter(mSectionsPagerAdapter);
        mTabLayout.setupWithViewPager(vpAll);
    }

    private Fragment getTabFragment(int position) {
        Bundle bundle = new Bundle();
        // The position indexes ORDERSTATUS.values(), so position 0 is DAIFUKUAN and position 5 is
        // WANCHENG.
        bundle.putSerializable("status", ORDERSTATUS.values()[position]);
        OrderListFragment mtc = new OrderListFragment();
        mtc.setArguments(bundle);
        return mtc;
    }


    /**
     * Order states, each with a numeric id and a display name that serves as the tab title, and
     * declaration order sets tab order. The setters change the single shared constant for every
     * place that uses it.
     */
    public static enum ORDERSTATUS {
        DAIFUKUAN(1, "待付款"),
        YIFUKUAN(2, "已付款"),
        DAIFAHUO(3, "待发货"),
        YIFAHUO(4, "已发货"),
        YISHOUHUO(5, "已收货"),
        WANCHENG(6, "完成");
        private String name;
        private int id;

        private ORDERSTATUS(int id, String name) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Caches each tab fragment by position, so repeated getItem calls for a position return
         * the same instance.
         */
        private SparseArray<Fragment> arrPages = new SparseArray<Fragment>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment tBaseFragment = arrPages.get(position);
            if (tBaseFragment == null) {
                tBaseFragment = getTabFragment(position);
                arrPages.put(position, tBaseFragment);
            }
            return tBaseFragment;
        }

        @Override
        public int getCount() {
            // One tab per status, six in all.
            return ORDERSTATUS.values().length;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ORDERSTATUS.values()[position].getName();
        }

    }
}
