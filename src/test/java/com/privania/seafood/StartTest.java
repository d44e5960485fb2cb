/*
 * Robolectric test that MainActivity, running under SFApplication, has the four tabs 首页, 全部, 购物车
 * and 我的, and that selecting each tab shows its fragment. It then recreates the activity with 我的
 * selected and expects only MainFragment to be visible.
 */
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void mainActivityShowsFourTabsAndEachTabItsScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SFApplication);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        String[] titles = {"首页", "全部", "购物车", "我的"};
        Class<?>[] screens = {MainFragment.class, AllFragment.class, ShoppingFragment.class, PersonalFragment.class};
        assertEquals(4, tabs.getTabCount());
        // Going from 3 down to 0 makes each select() a change of tab, because TabLayout starts
        // with its first tab selected and selecting the current tab only counts as a reselection.
        for (int i = 3; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Lets the fragment transaction for the selection run before the visible fragment is
            // looked up.
            activity.getSupportFragmentManager().executePendingTransactions();
            // The class name is the failure message; a null from visible() also fails here, since
            // isInstance(null) is false.
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(visible(activity)));
        }

        // recreated (as after a rotation) with 我的 shown, it takes its restored screens back and shows 首页 alone
        tabs.getTabAt(3).select();
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.recreate();
        List<String> shown = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment.getClass().getSimpleName());
            }
        }
        // Any other visible fragment, such as a restored PersonalFragment, would also land in the
        // list and fail this check.
        assertEquals(Arrays.asList("MainFragment"), shown);
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible.
     */
    private static Fragment visible(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
