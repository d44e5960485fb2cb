package com.privania.seafood;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.privania.seafood.app.SFApplication;
import com.privania.seafood.ui.activity.MainActivity;
import com.privania.seafood.ui.fragment.AllFragment;
import com.privania.seafood.ui.fragment.MainFragment;
import com.privania.seafood.ui.fragment.PersonalFragment;
import com.privania.seafood.ui.fragment.ShoppingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void mainActivityShowsFourTabsAndEachTabItsScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SFApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        String[] titles = {"首页", "全部", "购物车", "我的"};
        Class<?>[] screens = {MainFragment.class, AllFragment.class, ShoppingFragment.class, PersonalFragment.class};
        assertEquals(4, tabs.getTabCount());
        for (int i = 3; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            activity.getSupportFragmentManager().executePendingTransactions();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(visible(activity)));
        }
    }

    private static Fragment visible(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
