/*
 * Hosts the four main tabs in one container, hiding and showing a fragment per tab rather than
 * replacing it, so each tab keeps its view and state. A tab selection passes the position to
 * switchFragment, which creates that tab's fragment on first use and hands it to switchContent to
 * add or show. On recreation onCreate first reattaches the fragments the FragmentManager restored,
 * so none is added twice.
 */
package com.privania.seafood.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.privania.seafood.R;
import com.privania.seafood.ui.base.BaseActivity;
import com.privania.seafood.ui.fragment.AllFragment;
import com.privania.seafood.ui.fragment.MainFragment;
import com.privania.seafood.ui.fragment.PersonalFragment;
import com.privania.seafood.ui.fragment.ShoppingFragment;

/**
 *
 * MainActivity
 * 程序主页
 */


public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabs;

    private Fragment tab01, tab02, tab03, tab04;
    /**
     * The fragment now shown; switchContent compares against it and hides it before showing
     * another.
     */
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();

        // 重建时 FragmentManager 已恢复各 Tab 的 Fragment：接回它们，不再 add 新的
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment) {
                tab01 = fragment;
            } else if (fragment instanceof AllFragment) {
                tab02 = fragment;
            } else if (fragment instanceof ShoppingFragment) {
                tab03 = fragment;
            } else if (fragment instanceof PersonalFragment) {
                tab04 = fragment;
            } else {
                // Any other fragment is skipped, so it can never become mContent.
                continue;
            }
            // If several restored tab fragments are visible, the last one in the list becomes
            // mContent; on a first start the loop finds no tab fragments and all four fields stay
            // null.
            if (!fragment.isHidden()) {
                mContent = fragment;
            }
        }
        // Adding the listener does not report the tab already selected, so the first tab is shown
        // explicitly; if another restored tab was visible, it is hidden and tab01 shown.
        switchFragment(0); //默认展示第一个Tab
    }

    private void initView() {
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(this);
    }

    //Fragment显示逻辑
    public void switchFragment(int position) {
        // Positions 0 to 3 follow the tab order; any other position changes nothing.
        switch (position) {
            case 0:
                if (tab01 == null) {
                    tab01 = new MainFragment();
                }
                switchContent(tab01);
                break;
            case 1:
                if (tab02 == null) {
                    tab02 = new AllFragment();
                }
                switchContent(tab02);
                break;
            case 2:
                if (tab03 == null) {
                    tab03 = new ShoppingFragment();
                    // An empty Bundle makes getArguments() in ShoppingFragment return a Bundle
                    // instead of null.
                    Bundle bundle = new Bundle();
                    tab03.setArguments(bundle);
                }
                switchContent(tab03);
                break;
            case 3:
                if (tab04 == null) {
                    tab04 = new PersonalFragment();
                }
                switchContent(tab04);
                break;
        }
    }


    //切换Fragment
    public void switchContent(Fragment to) {
        // Switching to the fragment already shown does nothing, which also covers a reselected
        // tab.
        if (to != mContent) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                if (mContent == null) {
                    ft.add(R.id.fl_container, to).commit(); // 尚无当前的fragment，直接add到Activity中
                } else {
                    ft.hide(mContent).add(R.id.fl_container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
                }
            } else {
                ft.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            // Set right after commit, which only schedules the transaction, so the next switch
            // hides this fragment.
            mContent = to;
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switchFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

}
