/*
 * Robolectric tests drive the address list, the add and edit form and the order confirmation page
 * of SecondActivity against the live service, and check the texts those screens show. Each test
 * first sets up state through the service: an account, addresses and a cart. It then builds
 * activities from intents, clicks their views and waits with idle helpers until a text or toast
 * appears. The private helpers open the list and confirmation pages directly by their page extra,
 * fill and save the form, pick the region and trigger a pull-to-refresh. The region picker may
 * only be opened once the edit fragment has loaded its provinces.
 */
package com.privania.seafood;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import com.privania.seafood.app.manager.AddressManager;
import com.privania.seafood.bean.Address;
import com.privania.seafood.bean.ShopProduct;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.ui.activity.MainActivity;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.fragment.EditAddressFragment;
import com.privania.seafood.ui.fragment.ShoppingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTest {

    /**
     * The full text a list row shows for 张三's address: the fixed region that both add and
     * pickRegion use, a space, then the detail 长安街1号.
     */
    private static final String ZHANG = "北京 北京市 东城区 长安街1号";

    @Test
    public void listShowsAMessageUntilTheUserAddsAnAddressWhichTheOrderConfirmationThenShows() throws Exception {
        String phone = newPhone();
        // toBlocking().first() waits for the registration result, so the account exists before the
        // activity logs in with it.
        service().register(phone, "secret1").toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logInFromMine(main, phone);
        main.findViewById(R.id.tv_address).performClick();
        Activity list = openNext(main);
        View root = list.findViewById(R.id.fl_container);
        // With no address stored, the list shows this empty message instead of rows.
        idleUntilShown(root, "你还未添加收货地址");

        root.findViewById(R.id.tv_address_add).performClick();
        // The intent is only peeked here, so it stays queued for openNext, which starts the edit
        // page from it.
        assertEquals(SecondActivity.PAGE_EDIT_ADDRESS, shadowOf(list).peekNextStartedActivity().getIntExtra("page", 0));
        Activity edit = openNext(list);
        save(edit, "13900000001", "张三", "长安街1号", "添加成功");
        // The list is refreshed by a pull so that it fetches the address the edit page just saved.
        pull(root);
        idleUntilShown(root, "张三");
        assertTrue(texts(root).containsAll(Arrays.asList("张三", "13900000001", ZHANG)));
        assertFalse(texts(root).contains("你还未添加收货地址"));

        addToCart(1);
        View cart = tab(main, 2, ShoppingFragment.class);
        idleUntilShown(cart, "舟山大黄鱼");
        // The cart's pay button opens the order confirmation, which must show the address added
        // above.
        cart.findViewById(R.id.tv_pay).performClick();
        View order = openNext(main).findViewById(R.id.fl_container);
        assertTrue(texts(order).toString(), texts(order).containsAll(Arrays.asList("张三", "13900000001", ZHANG)));
    }

    @Test
    public void deleteRemovesThatAddressAndTheListShowsTheRest() throws Exception {
        UserEntity.UserInfo user = login();
        add(user, "张三", "13900000001", "长安街1号", false);
        add(user, "李四", "13900000002", "王府井2号", false);
        final AddressManager manager = AddressManager.getInstance();
        // Loading the manager first gives it a default address, whose change after the delete the
        // second wait checks.
        load(manager);
        final View root = list().findViewById(R.id.fl_container);
        idleUntilShown(root, "李四");
        row(root, "张三").findViewById(R.id.tv_address_delete).performClick();
        // Deleting goes through the service, so the test polls until the row is gone instead of
        // checking at once.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, "张三") == null;
            }
        });
        assertTrue(texts(root).containsAll(Arrays.asList("李四", "北京 北京市 东城区 王府井2号")));
        // Read from the server, this proves the delete reached it and not only the screen.
        assertEquals(1, addresses(user).size());

        // the order confirmation no longer offers the deleted address
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The confirmation built below reads the address it shows only after the manager's
                // default has moved to 李四.
                return manager.getDefaultAddress().getName().equals("李四");
            }
        });
        addToCart(1);
        View order = confirmation(user).findViewById(R.id.fl_container);
        assertTrue(texts(order).contains("李四"));
        assertFalse(texts(order).contains("张三"));
    }

    @Test
    public void editOpensTheAddressAndSavingChangesIt() throws Exception {
        UserEntity.UserInfo user = login();
        add(user, "张三", "13900000001", "长安街1号", false);
        String id = addresses(user).get(0).getId();
        Activity list = list();
        View root = list.findViewById(R.id.fl_container);
        idleUntilShown(root, "张三");
        row(root, "张三").findViewById(R.id.tv_address_edit).performClick();
        // getNextStartedActivity takes the intent off the queue; the same intent then builds the
        // edit page, so the edit page receives the Address parcelable.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(id, ((Address) intent.getParcelableExtra(SecondActivity.PARAM_PARCELABLE)).getId());
        Activity edit = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        // Opened with an address, the form is titled 修改地址; opened from the add button it is 添加地址.
        assertEquals("修改地址", edit.getTitle().toString());

        save(edit, "13900000009", "赵六", "武当山9号", "修改成功");
        assertTrue(edit.isFinishing());
        pull(root);
        idleUntilShown(root, "赵六");
        // The refresh indicator must have stopped once the reloaded list is shown.
        assertFalse(((SwipeRefreshLayout) root.findViewById(R.id.content)).isRefreshing());
        assertEquals(Arrays.asList("赵六", "13900000009", "北京 北京市 东城区 武当山9号"), texts(root).subList(0, 3));
        assertFalse(texts(root).contains("张三"));
        // The same id on the server means saving updated the existing address rather than creating
        // a new one.
        assertEquals(id, addresses(user).get(0).getId());
    }

    @Test
    public void addNeedsEveryFieldThenSavesTheAddress() throws Exception {
        UserEntity.UserInfo user = login();
        add(user, "张三", "13900000001", "长安街1号", false);
        Activity list = list();
        View root = list.findViewById(R.id.fl_container);
        idleUntilShown(root, "张三");
        root.findViewById(R.id.tv_address_add).performClick();
        Activity edit = openNext(list);
        assertEquals("添加地址", edit.getTitle().toString());

        // each empty field in turn holds the save back with its message
        String[] messages = {"请输入手机号", "请输入姓名", "请输入详细地址", "请选择地区"};
        // There are four messages but only three fields. On pass i the test saves, expects
        // messages[i], then fills field i, so the next save fails on the next check. The passes
        // run phone, then name, then detail. On pass 3 no field is left and the region message
        // appears; pickRegion below settles it.
        int[] fields = {R.id.et_phone, R.id.et_receiver, R.id.et_detail};
        String[] values = {"13900000003", "王五", "南京路3号"};
        for (int i = 0; i < messages.length; i++) {
            shadowOf(edit).clickMenuItem(R.id.menu_add);
            idleUntilToast(messages[i]);
            assertFalse(edit.isFinishing());
            if (i < fields.length) {
                fill(edit, fields[i], values[i]);
            }
        }
        pickRegion(edit);
        ((Switch) edit.findViewById(R.id.sw_default)).setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.menu_add);
        idleUntilToast("添加成功");
        assertTrue(edit.isFinishing());
        pull(root);
        idleUntilShown(root, "王五");
        // the new default address comes first
        assertEquals(Arrays.asList("王五", "13900000003", "北京 北京市 东城区 南京路3号"), texts(root).subList(0, 3));
        // The earlier address stays in the list after the new default.
        assertTrue(texts(root).contains(ZHANG));
    }

    @Test
    public void listOpensWithoutAStoredUserAndTellsWhenTheServerCannotBeReached() throws Exception {
        list(); // no user stored: nothing to load
        login();
        // With the service unreachable, the load fails with a toast, while the list container
        // stays visible.
        offline();
        View root = list().findViewById(R.id.fl_container);
        idleUntilToast("加载失败");
        assertEquals(View.VISIBLE, root.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void theCheckedDefaultBoxStaysWithItsAddressWhenTheRowsAreBoundAgain() throws Exception {
        UserEntity.UserInfo user = login();
        add(user, "张三", "13900000001", "长安街1号", false);
        add(user, "李四", "13900000002", "王府井2号", false);
        View root = list().findViewById(R.id.fl_container);
        idleUntilShown(root, "李四");
        // Only 张三's box is checked, by a click, before the rows are rebound.
        box(root, "张三").performClick();
        assertTrue(box(root, "张三").isChecked());

        // a new default address comes first, so each row shows another address
        add(user, "王五", "13900000003", "南京路3号", true);
        pull(root);
        idleUntilShown(root, "王五");
        // After the reload each row shows a different address, and the checked state has followed
        // 张三 to its new row.
        assertTrue(box(root, "张三").isChecked());
        assertFalse(box(root, "李四").isChecked());
        assertFalse(box(root, "王五").isChecked());
    }

    /**
     * The checkbox is looked up inside the row that shows the given name.
     */
    private static CheckBox box(View root, String name) {
        return (CheckBox) row(root, name).findViewById(R.id.cb_default_address);
    }

    @Test
    public void choosingFromTheOrderConfirmationHandsTheAddressBack() throws Exception {
        UserEntity.UserInfo user = login();
        add(user, "张三", "13900000001", "长安街1号", false);
        add(user, "李四", "13900000002", "王府井2号", false);
        addToCart(1);
        Activity order = confirmation(user);
        View orderRoot = order.findViewById(R.id.fl_container);
        // Nothing has chosen an address for this page yet, so it prompts instead of showing one.
        assertTrue(texts(orderRoot).contains("请添加地址"));

        orderRoot.findViewById(R.id.rl_address).performClick();
        Activity list = openNext(order);
        View root = list.findViewById(R.id.fl_container);
        idleUntilShown(root, "李四");
        // Picking a row finishes the list and hands the address back to the same confirmation
        // page, which shows it without being rebuilt.
        clickRow(root, "李四");
        assertTrue(list.isFinishing());
        assertTrue(texts(orderRoot).containsAll(Arrays.asList("李四", "13900000002", "北京 北京市 东城区 王府井2号")));
    }

    @Test
    public void managerDefaultIsTheFirstOfTheUsersListOrNone() throws Exception {
        UserEntity.UserInfo user = login();
        AddressManager manager = AddressManager.getInstance();
        assertNull(manager.getDefaultAddress()); // nothing loaded yet
        load(manager);
        assertNull(manager.getDefaultAddress()); // no addresses
        add(user, "张三", "13900000001", "长安街1号", false);
        // 李四 is the one marked default although it is added second. The manager's default is
        // element 0 of the loaded list, so the list must put the default first.
        add(user, "李四", "13900000002", "王府井2号", true);
        add(user, "王五", "13900000003", "南京路3号", false);
        load(manager);
        assertEquals("李四", manager.getDefaultAddress().getName());
        assertEquals(manager.getAddressList().getAddresses().get(0), manager.getDefaultAddress());
    }

    /** The order confirmation of the user's cart, as 去结算 opens it (that path is the first test's). */
    private static Activity confirmation(UserEntity.UserInfo user) {
        // The cart is read from the server and passed as the "list" extra next to the submit-order
        // page number.
        ArrayList<ShopProduct> cart = service().getShoppingList(user.getId(), user.getTokenId()).toBlocking().first().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class);
        intent.putExtra("page", SecondActivity.PAGE_SUBMIT_ORDER);
        intent.putParcelableArrayListExtra("list", cart);
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    /** The address list as 我的 opens it (that path is the first test's). */
    private static Activity list() {
        // The "page" extra chooses which page SecondActivity puts into fl_container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class);
        intent.putExtra("page", SecondActivity.PAGE_ADDRESS_LIST);
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    /**
     * The text is set directly, without simulated typing.
     */
    private static void fill(Activity edit, int field, String value) {
        ((EditText) edit.findViewById(field)).setText(value);
    }

    /** Fills the form, picks the region and saves; the page answers with the message. */
    private static void save(Activity edit, String phone, String name, String detail, String message) throws Exception {
        // Phone, name and detail are filled before the region, and the save menu item is clicked
        // last, so the form's checks all pass.
        fill(edit, R.id.et_phone, phone);
        fill(edit, R.id.et_receiver, name);
        fill(edit, R.id.et_detail, detail);
        pickRegion(edit);
        shadowOf(edit).clickMenuItem(R.id.menu_add);
        idleUntilToast(message);
    }

    /** Opens the region picker once the regions have loaded and takes what it shows. */
    private static void pickRegion(Activity edit) throws Exception {
        // The fragment is fetched so that its provinces field can be polled.
        final EditAddressFragment fragment = (EditAddressFragment) ((FragmentActivity) edit)
                .getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The picker is opened only after provinces is set, so the dialog has regions to show.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.provinces != null;
            }
        });
        edit.findViewById(R.id.ll_add_address).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilShown(edit.findViewById(R.id.fl_container), "北京 北京市 东城区");
    }

    private static void add(UserEntity.UserInfo user, String name, String phone, String detail, boolean isDefault) {
        // Every address gets the same region, and the default flag is sent as the string "1" or
        // "0".
        addAddress(user, name, phone, "北京 北京市 东城区", detail, isDefault ? "1" : "0");
    }

    private static List<Address> addresses(UserEntity.UserInfo user) {
        // Reads the server's list directly, bypassing the screens.
        return service().getAddressList(user.getId()).toBlocking().first().getAddresses();
    }

    /** Pulls the shown list (or its empty message) down: the refresh layout tells its listener, as after a drag. */
    private static void pull(View root) throws Exception {
        View content = root.findViewById(R.id.content);
        // When no address is listed, the content is hidden and the empty view is pulled instead.
        // In the first test, for example, the list was empty before the save, so the empty layout
        // gets the pull that loads 张三.
        pull((SwipeRefreshLayout) (content.isShown() ? content : root.findViewById(R.id.empty)));
    }
}
