package com.privania.seafood;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.Gson;

import com.privania.seafood.app.K;
import com.privania.seafood.app.manager.AddressManager;
import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.Address;
import com.privania.seafood.bean.Addresses;
import com.privania.seafood.bean.Product;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.bean.UserShoppingCon;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;
import com.privania.seafood.ui.activity.MainActivity;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.fragment.PersonalFragment;
import com.privania.seafood.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the shop server stand-in runs in-process on a free port and the app's
 * server setting points at it; helpers read and click the screen as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static ShopServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new ShopServer(0);
            server.start();
            System.setProperty("seafood.base.url", "http://localhost:" + server.getListeningPort() + "/");
        }
    }

    /** Sends the app's requests to a port where nothing listens, as when the network is down. */
    public static void offline() throws Exception {
        pointAt("http://localhost:1/");
    }

    @After
    public void online() throws Exception {
        pointAt("http://localhost:" + server.getListeningPort() + "/");
    }

    /** Sets the server setting and drops the Retrofit made from the old one. */
    private static void pointAt(String url) throws Exception {
        System.setProperty("seafood.base.url", url);
        Field retrofit = SeaRetrofit.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    /** The server's lock: while a test holds it, the server holds its answers back (serve is synchronized). */
    public static Object answers() {
        return server;
    }

    /**
     * Runs the main looper for a while: an answer that a left page should drop would arrive meanwhile. What
     * would crash the app on a device (RxAndroid hands it to the thread's uncaught exception handler) fails.
     */
    public static void idleAWhile() throws Exception {
        final List<Throwable> crashes = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crashes.add(e);
            }
        });
        try {
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            thread.setUncaughtExceptionHandler(before);
        }
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed", crashes.get(0));
        }
    }

    /** Runs the main looper until the condition holds (the RxJava answers arrive there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }

    public static void idleUntilShown(final View root, final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
    }

    public static void idleUntilToast(final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static void idleUntilFinishing(final Activity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    public static void idleUntilText(final TextView view, final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }
    /** The texts of the shown TextViews under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first shown TextView under root whose text contains the given text. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    public static View row(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    public static void clickRow(View root, String text) {
        row(root, text).performClick();
    }

    /** Pulls the layout down: the spinner shows and its refresh listener runs, as at the end of a user's pull. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The address of the picture loaded into the view, once Glide has loaded it. */
    public static String picture(ImageView view) throws Exception {
        final Request request = (Request) view.getTag();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return request.isComplete();
            }
        });
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }

    public static SeaService service() {
        return SeaRetrofit.getRetrofit().create(SeaService.class);
    }

    /**
     * Taps a call button twice: without CALL_PHONE it asks for it and does not call; once granted,
     * it calls the number.
     */
    public static void callsAfterAskingPermission(Activity activity, View button, String number) {
        button.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        button.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** Opens the screen that the activity started last, as Android would. */
    public static Activity openNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    /** Selects the tab of MainActivity and returns the view of its fragment. */
    public static View tab(MainActivity activity, int position, Class<? extends Fragment> type) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Puts the goods into the logged-in user's cart, as its detail page does. */
    public static void addToCart(int goodsId) {
        Product product = new Gson().fromJson("{\"id\":" + goodsId + "}", Product.class);
        service().addGood(UserShoppingCon.getParams(product)).toBlocking().first();
    }

    /** Logs the user in on the login page that the name on 我的 opens. */
    public static void logInFromMine(MainActivity activity, String phone) throws Exception {
        tab(activity, 3, PersonalFragment.class).findViewById(R.id.tv_person_name).performClick();
        Activity login = openNext(activity);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        idleUntilFinishing(login);
    }

    /** Adds an address with the keys EditAddressFragment sends; returns its id. */
    public static String addAddress(UserEntity.UserInfo user, String name, String phone, String region, String detail,
                              String isDefault) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", user.getId());
        params.put("phone", phone);
        params.put("address", region);
        params.put("userName", name);
        params.put("addressDetail", detail);
        params.put("isdefault", isDefault);
        service().addAddress(params).toBlocking().first();
        for (Address address : service().getAddressList(user.getId()).toBlocking().first().getAddresses()) {
            if (address.getName().equals(name)) {
                return address.getId();
            }
        }
        throw new AssertionError("address not added");
    }

    /** Has AddressManager load the user's addresses again and waits for them. */
    public static void load(final AddressManager manager) throws Exception {
        final Addresses before = manager.getAddressList();
        manager.getData();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.getAddressList() != before;
            }
        });
    }

    public static String newPhone() {
        return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** Registers a new user on the server and stores it as the logged-in user. */
    public static UserEntity.UserInfo login() {
        UserEntity user = service().register(newPhone(), "secret1").toBlocking().first();
        ShareDataManager.getInstance().saveObjectToNative(K.USER_INFO, user.getUserInfo());
        return user.getUserInfo();
    }
}
