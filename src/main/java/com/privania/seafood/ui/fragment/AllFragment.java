/*
 * Shows all products as tabs, one per category: the presenter delivers a Products result to
 * bindList, which builds a pager adapter over its category list, sets it on the ViewPager and
 * links the TabLayout so tab titles come from each category's type name. Each tab page is a
 * ProductListFragment that receives its category Product as a parcelable argument.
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
import com.privania.seafood.bean.Product;
import com.privania.seafood.bean.Products;
import com.privania.seafood.presenter.AllPresenter;
import com.privania.seafood.presenter.AllView;
import com.privania.seafood.ui.base.MVPBaseFragment;

import java.util.ArrayList;

public class AllFragment extends MVPBaseFragment<AllPresenter> implements AllView {

    private ViewPager vpAll;
    private TabLayout mTabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_all, container, false);
        return inflate;
    }

    @Override
    protected AllPresenter onLoadPresenter() {
        return new AllPresenter();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initView(view);
    }

    private void initView(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        vpAll = (ViewPager) view.findViewById(R.id.vp_all);
    }

    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    public void bindList(final Products products) {
        ArrayList<Product> data = products.getData();
        // Each call builds a new pager adapter with its own empty fragment cache.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(),data);
        vpAll.setAdapter(mSectionsPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it runs after
        // setAdapter.
        mTabLayout.setupWithViewPager(vpAll);
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Caches created pages by position so repeated getItem calls for one position return the
         * same fragment.
         */
        private SparseArray<Fragment> arrPages;
        private ArrayList<Product> products;

        public SectionsPagerAdapter(FragmentManager fm, ArrayList<Product> categories) {
            super(fm);
            this.products = categories;
            arrPages = new SparseArray<>();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment tBaseFragment = arrPages.get(position);
            if (tBaseFragment == null) {
                tBaseFragment = getTabFragment(products.get(position));
                arrPages.put(position, tBaseFragment);
            }
            return tBaseFragment;
        }

        @Override
        public int getCount() {
            // A null category list gives zero pages and so no tabs.
            return products == null ? 0 : products.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions run from 0 to getCount() - 1, so products is non-null whenever a title is
            // asked for.
            return products.get(position).getTypeName();
        }
    }

    private Fragment getTabFragment(Product product) {
        Bundle bundle = new Bundle();
        // The key PARAM_PARCELABLE carries the category Product to the new page fragment.
        bundle.putParcelable("PARAM_PARCELABLE", product);
        ProductListFragment productListFragment = new ProductListFragment();
        productListFragment.setArguments(bundle);
        return productListFragment;
    }
}
