/*
 * Drives the browsing screens as a user would, against the in-process shop server: the home page
 * with its banner and hot goods, the category tabs, and the product detail page with its cart,
 * favourite and call buttons. Two further widget checks need no server. Screens are built with
 * Robolectric, and the main looper runs until the server's answers show on screen. Each result is
 * then checked against the Intent the click started, or against the server's own state read
 * through service().
 */
package com.privania.seafood;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garlavo.headerrecyclerview.composite.HeaderRecyclerView;
import com.privania.seafood.bean.Product;
import com.privania.seafood.bean.ShopProduct;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.retrofit.SeaService;
import com.privania.seafood.ui.activity.MainActivity;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.adapter.PromoteAdapter;
import com.privania.seafood.ui.fragment.AllFragment;
import com.privania.seafood.ui.widget.LoopViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTest {

    /**
     * Waits until the hot goods list has arrived, so callers can click its rows at once without
     * racing the first server answer.
     */
    private MainActivity home() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntilShown(activity.findViewById(R.id.fl_container), "舟山大黄鱼");
        return activity;
    }

    /** Opens the detail of the first hot goods from the home screen, as a user does. */
    private Activity openDetail() throws Exception {
        MainActivity activity = home();
        // The click is only recorded; openNext builds the detail screen from that Intent. Waiting
        // for the description text means the detail's own server answer has been bound.
        clickRow(activity.findViewById(R.id.rv_main), "舟山大黄鱼");
        final Activity detail = openNext(activity);
        idleUntilShown(detail.findViewById(R.id.fl_container), "东海野生大黄鱼");
        return detail;
    }

    @Test
    public void homeShowsBannerAndHotGoodsAndOpensDetailAndOrdersAfterLogin() throws Exception {
        MainActivity activity = home();
        View root = activity.findViewById(R.id.fl_container);
        final LoopViewPager banner = (LoopViewPager) root.findViewById(R.id.vp_main_top);
        // The banner's adapter is set only once its server answer arrives, so the count is read
        // after the pager has at least one child. The expected 3 * 1000 is the loop adapter's
        // count for this data.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getAdapter() != null && banner.getChildCount() > 0;
            }
        });
        assertEquals(3 * 1000, banner.getAdapter().getCount());
        assertTrue(texts(root).containsAll(Arrays.asList("阳澄湖大闸蟹", "88.00", "乳山生蚝", "49.00")));

        // Robolectric only records the click's Intent, which shows the page to open and the goods
        // it carries, id 1.
        clickRow(root, "舟山大黄鱼");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.PAGE_PRODUCT_DETAIL, detail.getIntExtra("page", 0));
        assertEquals(1, ((Product) detail.getParcelableExtra(SecondActivity.PARAM_PARCELABLE)).getId());

        // With nobody logged in, the orders shortcut opens the login page. After login() stores a
        // user, the same view opens the order list, so the login state is read at each click.
        root.findViewById(R.id.tv_orders).performClick();
        assertEquals(SecondActivity.PAGE_LOGIN, shadowOf(activity).getNextStartedActivity().getIntExtra("page", 0));
        login();
        root.findViewById(R.id.tv_orders).performClick();
        assertEquals(SecondActivity.PAGE_ORDER_LIST, shadowOf(activity).getNextStartedActivity().getIntExtra("page", 0));
    }

    @Test
    public void categoriesHaveATabEachListingTheirOwnGoods() throws Exception {
        // Nothing is awaited here: the category list loads inside AllFragment, which is looked up
        // among the manager's fragments after executePendingTransactions. If none is found, all
        // stays null and the test fails two lines below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        activity.getSupportFragmentManager().executePendingTransactions();
        View all = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllFragment) {
                all = fragment.getView();
            }
        }
        final TabLayout tabs = (TabLayout) all.findViewById(R.id.tabs);
        // The category tabs come from the server, so the test waits until all three exist before
        // reading their titles.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 3;
            }
        });
        assertEquals("鱼类", tabs.getTabAt(0).getText().toString());
        assertEquals("贝类", tabs.getTabAt(2).getText().toString());

        // Selecting the tab at index 2 must list only that category's goods: the shellfish are
        // shown, the fish item and the category title are not.
        tabs.getTabAt(2).select();
        ViewPager pager = (ViewPager) all.findViewById(R.id.vp_all);
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        idleUntilShown(page.getView(), "獐子岛扇贝");
        List<String> shown = texts(page.getView());
        assertTrue(shown.contains("乳山生蚝"));
        assertTrue(shown.contains("32元"));
        assertTrue(!shown.contains("舟山大黄鱼") && !shown.contains("鱼类"));

        clickRow(page.getView(), "乳山生蚝");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.PAGE_PRODUCT_DETAIL, detail.getIntExtra("page", 0));
        assertEquals(6, ((Product) detail.getParcelableExtra(SecondActivity.PARAM_PARCELABLE)).getId());
    }

    @Test
    public void productDetailShowsTheGoodsAndPutsItIntoCartAndFavourites() throws Exception {
        Activity detail = openDetail();
        View root = detail.findViewById(R.id.fl_container);
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("舟山大黄鱼", "58元", "鱼类",
                "配送方式: 冷链配送", "月销126笔")));
        // The picture list's total is the composite adapter's count with headers and footers
        // included, as the HeaderRecyclerView test below shows.
        assertEquals(1 + 2, ((HeaderRecyclerView) root.findViewById(R.id.rv_pro_img)).getAdapter().getItemCount());

        // nobody logged in: both open the login screen
        root.findViewById(R.id.iv_pro_shop).performClick();
        assertEquals(SecondActivity.PAGE_LOGIN, shadowOf(detail).getNextStartedActivity().getIntExtra("page", 0));
        root.findViewById(R.id.tv_pro_favourite).performClick();
        assertEquals(SecondActivity.PAGE_LOGIN, shadowOf(detail).getNextStartedActivity().getIntExtra("page", 0));

        // login() registers and stores a fresh user while the detail page stays open, so the
        // clicks that follow must pick up that user at click time. The cart is then read straight
        // from the server.
        final UserEntity.UserInfo user = login();
        SeaService service = service();
        root.findViewById(R.id.iv_pro_shop).performClick();
        idleUntilToast("添加成功");
        ArrayList<ShopProduct> cart = service.getShoppingList(user.getId(), user.getTokenId()).toBlocking().first().getData();
        assertEquals(1, cart.size());
        assertEquals("舟山大黄鱼", cart.get(0).getGoodsName());

        // Each click toggles the favourite on the server; the new label is awaited before the
        // server's collection list is counted, 1 and then 0.
        final TextView favourite = (TextView) root.findViewById(R.id.tv_pro_favourite);
        favourite.performClick();
        idleUntilText(favourite, "已收藏");
        assertEquals(1, service.getCollectionList(user.getId()).toBlocking().first().getData().size());
        favourite.performClick();
        idleUntilText(favourite, "添加收藏");
        assertEquals(0, service.getCollectionList(user.getId()).toBlocking().first().getData().size());
    }

    @Test
    public void phoneButtonAsksForCallPermissionThenCalls() throws Exception {
        Activity detail = openDetail();
        callsAfterAskingPermission(detail, detail.findViewById(R.id.tv_pro_phone), "55500100");
    }

    @Test
    public void headerRecyclerViewPutsHeadersBeforeAndFootersAfterTheItems() {
        // The list is laid out at exactly 480 by 4000 pixels so that every row becomes a child
        // view. One header, two goods and one footer give a count of 4, and child 2 is the second
        // goods, goods 1.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderRecyclerView list = new HeaderRecyclerView(activity, null);
        View header = list.addHeader(new TextView(activity));
        PromoteAdapter adapter = new PromoteAdapter(activity, products(2));
        list.setAdapter(adapter);
        View footer = list.addFooter(new TextView(activity));
        assertEquals(4, list.getAdapter().getItemCount());
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals(header, list.getChildAt(0));
        assertEquals("goods 1", ((TextView) list.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(footer, list.getChildAt(3));

        // a header added after the adapter still comes first; a shown footer replaces the old one
        View second = list.addHeader(new TextView(activity));
        list.showFooter(new TextView(activity));
        // Traced: two headers, two goods and one footer make 5. setDatas with three goods replaces
        // the items, 2 + 3 + 1 = 6, and removeFooter leaves 5. The looper is idled so the
        // adapter's posted changes land before the layout.
        assertEquals(5, list.getAdapter().getItemCount());
        adapter.setDatas(products(3));
        assertEquals(6, list.getAdapter().getItemCount());
        list.removeFooter();
        assertEquals(5, list.getAdapter().getItemCount());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals(second, list.getChildAt(1));
    }

    @Test
    public void setDatasReplacesOrAppends() {
        // With one argument setDatas replaces the items (2 becomes 3); with true it appends (3 + 2
        // = 5). Item 4 is therefore the second appended goods, goods 1.
        PromoteAdapter adapter = new PromoteAdapter(RuntimeEnvironment.getApplication(), products(2));
        adapter.setDatas(products(3));
        assertEquals(3, adapter.getItemCount());
        adapter.setDatas(products(2), true);
        assertEquals(5, adapter.getItemCount());
        assertEquals("goods 1", adapter.getItem(4).getGoodsName());
    }

    /**
     * Builds goods through Gson from JSON holding only id and goodsName, numbered from 0, so
     * products(2) yields goods 0 and goods 1.
     */
    private static List<Product> products(int count) {
        List<Product> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new com.google.gson.Gson().fromJson("{\"id\":" + i + ",\"goodsName\":\"goods " + i + "\"}", Product.class));
        }
        return list;
    }
}
