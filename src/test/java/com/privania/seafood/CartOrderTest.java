/*
 * Checks the cart, order submission, the order list and their failure paths against the in-process
 * shop server, plus the loading composite that switches between a message and a list. Each test
 * first sets up its user, addresses and cart through service() calls. It then builds the screens
 * with Robolectric and drives them by clicks, running the main looper until answers land. Results
 * are checked both on screen and on the server: the cart through getShoppingList, and orders
 * through the raw JSON of order/list. After offline(), the tests rely on AppTest's @After to point
 * the app back at the server.
 */
package com.privania.seafood;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.headerrecyclerview.composite.RecyclerLoadingComposite;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.privania.seafood.app.manager.AddressManager;
import com.privania.seafood.bean.ShopProduct;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.ui.activity.MainActivity;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.fragment.MainFragment;
import com.privania.seafood.ui.fragment.PersonalFragment;
import com.privania.seafood.ui.fragment.ShoppingFragment;
import com.privania.seafood.ui.fragment.SubmitOderFragment;
import com.privania.seafood.ui.widget.AmountView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartOrderTest extends AppTest {

    @Test
    public void cartListsGoodsChangesAmountsOnTheServerDeletesAndRefreshes() throws Exception {
        // The user is stored before MainActivity is built, so the cart tab loads that user's empty
        // cart; paying with nothing in it starts no screen.
        final UserEntity.UserInfo user = login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View cart = tab(activity, 2, ShoppingFragment.class);
        idleUntilShown(cart, "您还没有添加商品");
        cart.findViewById(R.id.tv_pay).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Goods are put into the cart on the server, bypassing the app. Pulling the empty view's
        // own refresh layout, R.id.empty, reloads the list.
        addToCart(1);
        addToCart(6);
        pull((SwipeRefreshLayout) cart.findViewById(R.id.empty));
        idleUntilShown(cart, "乳山生蚝");
        assertTrue(texts(cart).toString(), texts(cart).containsAll(Arrays.asList("舟山大黄鱼",
                "东海野生大黄鱼，肉质细嫩，清蒸红烧皆宜。", "58元", "1", "49元")));
        assertNull(find(cart, "您还没有添加商品"));

        // AmountView's child 2 raises the amount and child 0 lowers it, and each change is awaited
        // on the server (1, then 2, then 1). Lowering again at 1 leaves the text at 1.
        AmountView amount = (AmountView) row(cart, "舟山大黄鱼").findViewById(R.id.av_amount);
        amount.getChildAt(2).performClick();
        idleUntil(countIs(user, 2));
        amount.getChildAt(0).performClick();
        idleUntil(countIs(user, 1));
        amount.getChildAt(0).performClick();
        assertEquals("1", ((TextView) amount.getChildAt(1)).getText().toString());

        // Deleting a row removes it from the screen and from the server, leaving one entry.
        row(cart, "乳山生蚝").findViewById(R.id.tv_delete).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(cart, "乳山生蚝") == null;
            }
        });
        assertEquals(1, cart(user).size());

        // Once the list is shown, refreshing goes through the content's refresh layout,
        // R.id.content, instead of the empty view's.
        addToCart(5);
        pull((SwipeRefreshLayout) cart.findViewById(R.id.content));
        idleUntilShown(cart, "獐子岛扇贝");
    }

    @Test
    public void loggedInUserOrdersTheCartAmountsShownToTheDefaultOrAChosenAddress() throws Exception {
        // The user is registered but not stored, and only 张三 is marked default with "1". other
        // keeps 李四's id so it can be compared with the order later.
        String phone = newPhone();
        UserEntity.UserInfo user = service().register(phone, "secret1").toBlocking().first().getUserInfo();
        addAddress(user, "张三", "13900000001", "浙江省 杭州市", "文一路1号", "1");
        String other = addAddress(user, "李四", "13900000002", "上海市 浦东新区", "世纪大道2号", "0");

        // the app started before this login
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        logInFromMine(activity, phone);

        View home = tab(activity, 0, MainFragment.class);
        // Each goods is added through its own detail page. Toasts are reset in each round;
        // otherwise the first round's 添加成功 would satisfy the second round's wait at once.
        for (String name : new String[]{"舟山大黄鱼", "乳山生蚝"}) {
            idleUntilShown(home, name);
            clickRow(home, name);
            View detail = openNext(activity).findViewById(R.id.fl_container);
            idleUntilShown(detail, "月销");
            ShadowToast.reset();
            detail.findViewById(R.id.iv_pro_shop).performClick();
            idleUntilToast("添加成功");
        }
        View cart = tab(activity, 2, ShoppingFragment.class);
        idleUntilShown(cart, "乳山生蚝");
        // Raising 舟山大黄鱼 to 2 makes the expected total 58 * 2 + 49 = 165. The submit page counts
        // entries, so it shows 共2件商品, and it shows the default address, 张三.
        AmountView amount = (AmountView) row(cart, "舟山大黄鱼").findViewById(R.id.av_amount);
        amount.getChildAt(2).performClick();
        idleUntil(countIs(user, 2));
        cart.findViewById(R.id.tv_pay).performClick();
        assertEquals(SecondActivity.PAGE_SUBMIT_ORDER, shadowOf(activity).peekNextStartedActivity().getIntExtra("page", 0));
        Activity submit = openNext(activity);
        View root = submit.findViewById(R.id.fl_container);
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("张三", "13900000001",
                "浙江省 杭州市 文一路1号", "共2件商品", String.valueOf(58 * 2 + 49))));
        assertTrue(picture((ImageView) root.findViewById(R.id.iv_pro)).endsWith("/fish1.png"));

        // The address list is opened with a page source of 14. Choosing 李四 finishes it, and the
        // submit page already shows the new address although the looper has not been run.
        root.findViewById(R.id.rl_address).performClick();
        Intent choose = shadowOf(submit).peekNextStartedActivity();
        assertEquals(SecondActivity.PAGE_ADDRESS_LIST, choose.getIntExtra("page", 0));
        assertEquals(14, choose.getIntExtra(SecondActivity.PAGE_SOURCE, 0));
        Activity addresses = openNext(submit);
        View list = addresses.findViewById(R.id.fl_container);
        idleUntilShown(list, "李四");
        clickRow(list, "李四");
        assertTrue(addresses.isFinishing());
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("李四", "13900000002",
                "上海市 浦东新区 世纪大道2号")));

        // The placed order is read back from the raw status-1 list. It carries 李四's address id,
        // the total 165 and a count of 2 for its first entry, and the cart is empty afterwards.
        root.findViewById(R.id.tv_submit).performClick();
        idleUntilToast("下单成功");
        JsonArray orders = orders(user, 1);
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals(other, order.get("adressId").getAsString());
        assertEquals(58 * 2 + 49, order.get("price").getAsInt());
        assertEquals(2, order.getAsJsonArray("list").get(0).getAsJsonObject().get("count").getAsInt());
        assertEquals(0, cart(user).size());
    }

    @Test
    public void ordersHaveATabPerStatusAndTheShortcutsOpenTheirTab() throws Exception {
        UserEntity.UserInfo user = login();
        String address = addAddress(user, "张三", "13900000001", "浙江省 杭州市", "文一路1号", "1");
        // The order is submitted directly with a hand-built JSON body; its price "165" matches 2 ×
        // 58 + 1 × 49.
        JSONObject body = new JSONObject().put("token", user.getTokenId()).put("userId", user.getId())
                .put("adressId", address).put("price", "165").put("list", new JSONArray()
                        .put(new JSONObject().put("goodsId", 1).put("count", 2).put("price", 58))
                        .put(new JSONObject().put("goodsId", 6).put("count", 1).put("price", 49)));
        service().submitOrder(RequestBody.create(MediaType.parse("application/json"), body.toString())).toBlocking().first();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View personal = tab(activity, 3, PersonalFragment.class);
        // The order list opens on tab 0. The unpaid tab sums up the order by its first goods and
        // its entry count, shown as 舟山大黄鱼等2件.
        personal.findViewById(R.id.tv_orders).performClick();
        assertEquals(SecondActivity.PAGE_ORDER_LIST, shadowOf(activity).peekNextStartedActivity().getIntExtra("page", 0));
        View root = openNext(activity).findViewById(R.id.fl_container);
        TabLayout tabs = (TabLayout) root.findViewById(R.id.tabs);
        String[] names = {"待付款", "已付款", "待发货", "已发货", "已收货", "完成"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = (ViewPager) root.findViewById(R.id.vp_all);
        assertEquals(0, pager.getCurrentItem());
        View unpaid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        idleUntilShown(unpaid, "舟山大黄鱼等2件");
        assertTrue(texts(unpaid).contains("待付款"));
        assertTrue(picture((ImageView) unpaid.findViewById(R.id.iv_pro)).endsWith("/fish1.png"));
        // The paid tab holds no orders; the test waits for its content to become visible and only
        // then reads its empty adapter count.
        final View paid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid.findViewById(R.id.content).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((RecyclerView) paid.findViewById(R.id.list)).getAdapter().getItemCount());

        // 待付款, 待发货, 已发货, then 待评价 and 退款/售后 on 已收货
        int[] shortcuts = {R.id.ll_unpayed, R.id.ll_undelivery, R.id.ll_deliverying, R.id.ll_unvalue, R.id.ll_refond};
        int[] opened = {0, 2, 3, 4, 4};
        // Each shortcut opens a new order list whose pager and tab row both start at the index
        // given in opened, at the same position.
        for (int i = 0; i < shortcuts.length; i++) {
            personal.findViewById(shortcuts[i]).performClick();
            View page = openNext(activity).findViewById(R.id.fl_container);
            assertEquals(opened[i], ((ViewPager) page.findViewById(R.id.vp_all)).getCurrentItem());
            assertEquals(opened[i], ((TabLayout) page.findViewById(R.id.tabs)).getSelectedTabPosition());
        }
    }

    @Test
    public void cartOrdersAndOrderingTellWhenTheServerCannotBeReached() throws Exception {
        // All that the failure paths need is set up while still online: an address loaded into
        // AddressManager, so that submitting is not refused for lack of one, a cart entry, and the
        // open submit page.
        UserEntity.UserInfo user = login();
        addAddress(user, "张三", "13900000001", "浙江省 杭州市", "文一路1号", "1");
        load(AddressManager.getInstance());
        addToCart(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cart = tab(activity, 2, ShoppingFragment.class);
        idleUntilShown(cart, "舟山大黄鱼");
        cart.findViewById(R.id.tv_pay).performClick();
        View order = openNext(activity).findViewById(R.id.fl_container);
        // offline() also drops the cached Retrofit, so every request made after this line fails to
        // connect.
        offline();

        ((AmountView) row(cart, "舟山大黄鱼").findViewById(R.id.av_amount)).getChildAt(2).performClick();
        // Changing an amount, submitting and pulling each report their own failure toast, and
        // after the failed pull the spinner is stopped.
        idleUntilToast("修改失败");
        order.findViewById(R.id.tv_submit).performClick();
        idleUntilToast("下单失败");
        SwipeRefreshLayout content = (SwipeRefreshLayout) cart.findViewById(R.id.content);
        pull(content);
        idleUntilToast("加载失败");
        assertFalse(content.isRefreshing());

        // Toasts are reset so that the cart's 加载失败 cannot satisfy the wait for the order list. A
        // failed load still leaves the first page's content view visible.
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("page", SecondActivity.PAGE_ORDER_LIST);
        View orders = Robolectric.buildActivity(SecondActivity.class, intent).setup().get().findViewById(R.id.fl_container);
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_all);
        idleUntilToast("加载失败");
        assertEquals(View.VISIBLE, ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.content).getVisibility());
    }

    @Test
    public void orderBodySumsPriceTimesCountAndSendsUnitPricesButNeedsAnAddress() throws Exception {
        UserEntity.UserInfo user = login();
        // The two cart entries are parsed with Gson and passed in the Intent as the submit page's
        // list. The total is 25 × 2 + 10 × 1 = 60, and the body to send keeps unit prices, not
        // line totals.
        ArrayList<ShopProduct> list = new Gson().fromJson("[{\"id\":3,\"goodsName\":\"a\",\"price\":25,\"count\":2},"
                + "{\"id\":5,\"goodsName\":\"b\",\"price\":10,\"count\":1}]", new TypeToken<ArrayList<ShopProduct>>() {
        }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("page", SecondActivity.PAGE_SUBMIT_ORDER).putParcelableArrayListExtra("list", list);
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        SubmitOderFragment fragment = (SubmitOderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(60, fragment.getTotalPrice());
        assertEquals("[{\"goodsId\":3,\"count\":2,\"price\":25},{\"goodsId\":5,\"count\":1,\"price\":10}]",
                fragment.getProList().toString());

        // no address: entries (not pieces) are counted, and submitting is refused
        View root = activity.findViewById(R.id.fl_container);
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("共2件商品", "60", "请添加地址")));
        assertFalse(root.findViewById(R.id.tv_custom_name).getVisibility() == View.VISIBLE);
        // Without an address, the customer name is hidden and submitting only shows the toast
        // 请添加地址; the server then holds no status-1 order for this user.
        root.findViewById(R.id.tv_submit).performClick();
        assertEquals("请添加地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders(user, 1).size());
    }

    @Test
    public void loadingCompositeShowsEitherTheMessageOrTheContent() {
        // The composite wraps pull_to_refresh_layout: its empty view holds the message and its
        // content view holds the list. At the start the message side is shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.pull_to_refresh_layout, null);
        activity.setContentView(root);
        RecyclerLoadingComposite composite = new RecyclerLoadingComposite(root);
        View empty = root.findViewById(R.id.empty);
        View content = root.findViewById(R.id.content);
        assertFalse(composite.isContentShown());
        assertShown(empty, content);

        // A message appears inside the empty view, and setContentShown(true) swaps to the content.
        composite.showErrorMsg("您还没有添加商品");
        assertShown(empty, content);
        assertEquals(Arrays.asList("您还没有添加商品"), texts(empty));
        composite.setContentShown(true);
        assertTrue(composite.isContentShown());
        assertShown(content, empty);

        // a second message replaces the first; an empty one shows the content again
        composite.showErrorMsg("网络错误");
        assertShown(empty, content);
        assertEquals(Arrays.asList("网络错误"), texts(empty));
        composite.showErrorMsg("");
        assertShown(content, empty);
        assertEquals(View.GONE, root.findViewById(R.id.loading_layout_message_container).getVisibility());

        // a list without a loading view: a message only hides the list
        RecyclerView bare = new RecyclerView(activity);
        RecyclerLoadingComposite plain = new RecyclerLoadingComposite(bare);
        plain.showErrorMsg("网络错误");
        assertEquals(View.GONE, bare.getVisibility());
        plain.showErrorMsg("");
        assertEquals(View.VISIBLE, bare.getVisibility());
    }

    /**
     * Requires the first view to be VISIBLE and the second GONE; INVISIBLE does not count as
     * hidden.
     */
    private static void assertShown(View shown, View hidden) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
    }

    /**
     * Reads the user's cart from the server rather than from the screen.
     */
    private ArrayList<ShopProduct> cart(UserEntity.UserInfo user) {
        return service().getShoppingList(user.getId(), user.getTokenId()).toBlocking().first().getData();
    }

    /**
     * Looks only at the first cart entry, so it suits tests whose changed goods comes first in the
     * server's list.
     */
    private Callable<Boolean> countIs(final UserEntity.UserInfo user, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart(user).get(0).getCount() == count;
            }
        };
    }

    /** The server's order/list answer as it is sent (the app's bean keeps no address). */
    private static JsonArray orders(UserEntity.UserInfo user, int status) throws Exception {
        // Posts an empty body with userId and status in the query, to the URL the seafood.base.url
        // property holds at the time of the call. Returns the answer's data array.
        okhttp3.Request request = new okhttp3.Request.Builder().url(System.getProperty("seafood.base.url")
                + "seafood_controller/order/list.json?userId=" + user.getId() + "&status=" + status)
                .post(RequestBody.create(null, new byte[0])).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        return new Gson().fromJson(answer, JsonObject.class).getAsJsonArray("data");
    }
}
