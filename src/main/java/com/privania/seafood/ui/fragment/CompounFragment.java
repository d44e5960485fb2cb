/*
 * Shows a list of compouns in a pull-to-refresh RecyclerView: each non-null Compouns result passed
 * to bindList becomes a new CompounAdapter set on the loading composite, and the content is then
 * shown. The refresh callback and the loading hooks are empty, so this fragment never requests
 * data itself and only bindList changes what is displayed.
 */
package com.privania.seafood.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privania.seafood.CompounAdapter;
import com.privania.seafood.R;
import com.privania.seafood.bean.Compouns;
import com.privania.seafood.presenter.CommenListView;
import com.privania.seafood.presenter.CompounsPresenter;
import com.privania.seafood.ui.base.MVPBaseFragment;
import com.garlavo.headerrecyclerview.composite.LoadingCompositeCallback;
import com.garlavo.headerrecyclerview.composite.RecyclerLoadingComposite;

public class CompounFragment extends MVPBaseFragment<CompounsPresenter> implements CommenListView<Compouns> {
    private RecyclerLoadingComposite mComposite;
    private final LoadingCompositeCallback mLoadingCompositeCallback = new LoadingCompositeCallback() {
        // Empty, so pulling to refresh does not reload anything.
        @Override
        public void onRefresh(boolean firstTime) {
        }
    };
    private CompounAdapter compounAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.pull_to_refresh_layout, container, false);
        return inflate;
    }

    @Override
    protected CompounsPresenter onLoadPresenter() {
        return new CompounsPresenter();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mComposite = new RecyclerLoadingComposite(view, mLoadingCompositeCallback);
    }

    @Override
    public void bindList(Compouns compouns) {
        // A null result is ignored and leaves the content as it was.
        if (compouns != null) {
            // A new adapter replaces any earlier one on every call.
            compounAdapter = new CompounAdapter(getActivity(), compouns.getCompouns());
            mComposite.setAdapter(compounAdapter);
            mComposite.setContentShown(true);
        }
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
