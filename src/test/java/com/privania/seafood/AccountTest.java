/*
 * Robolectric tests of the account flows: password and SMS-code login, registration, password
 * reset and change, profile editing with avatar upload, logout and the about page. Unit checks
 * also cover the stored user, device type strings and FixedImageView ratios. Screens are
 * SecondActivity instances chosen by the page extra, or MainActivity's mine tab. The tests drive
 * them by clicking views and typing into fields. Accounts are prepared directly through service()
 * calls. The tests wait for asynchronous results with helpers such as idleUntilToast and
 * idleUntilFinishing.
 */
package com.privania.seafood;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.privania.seafood.app.K;
import com.privania.seafood.app.manager.BaseManager;
import com.privania.seafood.app.manager.DeviceManager;
import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.retrofit.SeaRetrofit;
import com.privania.seafood.retrofit.SeaService;
import com.privania.seafood.ui.activity.MainActivity;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.fragment.ResetPwdFragment;
import com.privania.seafood.ui.fragment.UserSettingFragment;
import com.privania.seafood.ui.widget.FixedImageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /** The SMS stand-in's handlers are static: drop those of this test's screens. */
    @After
    public void dropSmsHandlers() {
        // Runs after each test, including failed ones, so the next test starts with no handler
        // registered.
        SMSSDK.unregisterAllEventHandler();
    }

    private static ActivityController<SecondActivity> page(int page) {
        // The page extra selects which fragment SecondActivity shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class).putExtra("page", page);
        // setup drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(SecondActivity.class, intent).setup();
    }

    /** Opens the screen the activity started, pausing the first one as Android does. */
    private static Activity next(ActivityController<SecondActivity> from) {
        // Pausing first lets the next screen open the way Android would.
        from.pause();
        return openNext(from.get());
    }

    /** Selects the tab 我的 and returns its page. */
    private static View mine(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        // Runs the tab's fragment transaction at once, so its view exists before it is returned.
        // Tab index 3 is the fourth tab.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
    }

    private static int nextPage(Activity from) {
        // Pops the next started intent from the shadow's queue, so each start can be read only
        // once. A missing page extra reads as 0.
        return shadowOf(from).getNextStartedActivity().getIntExtra("page", 0);
    }

    /** Types the phone, asks for a code and types the code the SMS stand-in logged. */
    private static void typeSmsCode(View root, String phone) {
        type(root, R.id.et_verify_phone, phone);
        // The code is requested from the phone typed just before.
        root.findViewById(R.id.tv_verify_getcode).performClick();
        String code = null;
        // The last matching log entry wins, and the code is the text after its final space. If
        // nothing matches, code stays null and null is typed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            if (item.msg.startsWith("verification code for " + phone + ": ")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        type(root, R.id.et_verify_code, code);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Covers the mine page end to end, from logged-out entries through login to the pages and the
     * phone row.
     */
    @Test
    public void personalPageLogsInShowsTheUserAndOpensItsPages() throws Exception {
        String phone = newPhone();
        // Creates and names the account through the service, so the screen only has to log in.
        UserEntity.UserInfo made = service().register(phone, "secret1").toBlocking().first().getUserInfo();
        service().setUserInfo(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("id", made.getId()).addFormDataPart("tokenId", made.getTokenId())
                .addFormDataPart("userName", "小鱼").addFormDataPart("barthday", "1990-05-06").build())
                .toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = mine(main);
        int[] rows = {R.id.tv_person_setting, R.id.tv_stories, R.id.tv_coupons, R.id.tv_address};
        int[] orders = {R.id.tv_orders, R.id.ll_unpayed, R.id.ll_undelivery, R.id.ll_deliverying, R.id.ll_unvalue,
                R.id.ll_refond};
        // Before login, every row and every order entry sends the user to the login page.
        for (int[] entries : new int[][]{rows, orders}) {
            for (int row : entries) {
                root.findViewById(row).performClick();
                assertEquals(SecondActivity.PAGE_LOGIN, nextPage(main));
            }
        }
        TextView name = (TextView) root.findViewById(R.id.tv_person_name);
        // While logged out, the name view reads 登陆 and acts as the login button.
        assertEquals("登陆", name.getText().toString());
        name.performClick();
        Activity login = openNext(main);
        View form = login.findViewById(R.id.fl_container);
        type(form, R.id.et_login_phone, phone);
        type(form, R.id.et_login_password, "secret1");
        form.findViewById(R.id.tv_login).performClick();
        // Waits for the name set through the service, which shows the user was loaded after login.
        idleUntilText(name, "小鱼");
        assertTrue(login.isFinishing());
        // The birthday is shown in the tv_person_city view.
        assertEquals("1990-05-06", ((TextView) root.findViewById(R.id.tv_person_city)).getText().toString());
        // After login, the four rows open pages 3 to 6, paired by index.
        int[] pages = {3, 4, 5, 6};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            assertEquals(pages[i], nextPage(main));
        }

        // The phone row is checked last, with the number 12345678.
        callsAfterAskingPermission(main, root.findViewById(R.id.ll_phone_call), "12345678");
    }

    @Test
    public void loginNamesEmptyFieldsAndWrongPasswordAndLogsInBySmsCode() throws Exception {
        String phone = newPhone();
        service().register(phone, "secret1").toBlocking().first();
        ActivityController<SecondActivity> screen = page(SecondActivity.PAGE_LOGIN);
        Activity login = screen.get();
        View root = login.findViewById(R.id.fl_container);
        View submit = root.findViewById(R.id.tv_login);
        // An empty form names the missing user name first. Once a phone is typed, the missing
        // password is named next.
        submit.performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_login_phone, phone);
        submit.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_login_password, "wrong1");
        submit.performClick();
        // A wrong password is reported by toast and stores no user.
        idleUntilToast("密码错误");
        assertNull(ShareDataManager.getInstance().getUserInfo());

        TabLayout tabs = (TabLayout) root.findViewById(R.id.tabLayout);
        assertEquals("账号密码登录", tabs.getTabAt(0).getText().toString());
        assertEquals("手机快捷登录", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // A short number is refused with a toast when the code is requested.
        typeSmsCode(root, "2345");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        typeSmsCode(root, phone);
        screen.pause().resume(); // the user leaves to read the message and comes back
        submit.performClick();
        idleUntilFinishing(login);
        // Login by code stores the user for that phone.
        assertEquals(phone, ShareDataManager.getInstance().getUserInfo().getPhone());
    }

    @Test
    public void passwordsTravelInTheRequestBodyAndNotInItsAddress() throws Exception {
        final List<String> addresses = new ArrayList<>();
        // Records each request URL, query string included, before passing the request on.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                addresses.add(chain.request().url().toString());
                return chain.proceed(chain.request());
            }
        }).build();
        // newBuilder keeps the shared base URL and converters and swaps only the HTTP client.
        SeaService service = SeaRetrofit.getRetrofit().newBuilder().client(client).build().create(SeaService.class);
        String phone = newPhone();
        assertTrue(service.register(phone, "secret1").toBlocking().first().isSuccess());
        assertTrue(service.changePassword(phone, "fresh22").toBlocking().first().isSuccess());
        assertTrue(service.login(phone, "fresh22").toBlocking().first().isSuccess());
        // Three requests in total: register, change password and login.
        assertEquals(3, addresses.size());
        for (String address : addresses) {
            // The URL itself is the failure message, so a failure shows which request carried a
            // password.
            assertFalse(address, address.contains("secret1") || address.contains("fresh22"));
        }
    }

    @Test
    public void pagesLeftBeforeTheServerAnswersDropTheAnswer() throws Exception {
        String phone = newPhone();
        service().register(phone, "secret1").toBlocking().first();
        // Every screen below is opened, submitted and destroyed while this block holds the lock on
        // answers(). Waiting for answers starts only after the lock is released.
        synchronized (answers()) {
            ActivityController<SecondActivity> register = page(SecondActivity.PAGE_REGISTER);
            View root = register.get().findViewById(R.id.fl_container);
            // Uses a fresh number, so the register request is for a new account.
            typeSmsCode(root, newPhone());
            ((CheckBox) root.findViewById(R.id.rb_license)).setChecked(true);
            root.findViewById(R.id.tv_verify_next).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the code is right: the request goes out
            // The register screen is gone before any answer can be handled.
            register.pause().stop().destroy();

            ActivityController<SecondActivity> reset = page(SecondActivity.PAGE_RESET_PASSWORD);
            root = reset.get().findViewById(R.id.fl_container);
            typeSmsCode(root, phone);
            type(root, R.id.et_new_password, "fresh22");
            root.findViewById(R.id.tv_reset_pwd).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            reset.pause().stop().destroy();

            ActivityController<SecondActivity> login = page(SecondActivity.PAGE_LOGIN);
            root = login.get().findViewById(R.id.fl_container);
            type(root, R.id.et_login_phone, phone);
            type(root, R.id.et_login_password, "secret1");
            root.findViewById(R.id.tv_login).performClick();
            // The login screen is destroyed right after submitting.
            login.pause().stop().destroy();
        }
        // Clears earlier toasts, so the count below can only see toasts from late answers.
        ShadowToast.reset();
        idleAWhile();
        // No late answer reached a page: no user was stored and no toast appeared.
        assertNull(ShareDataManager.getInstance().getUserInfo());
        assertEquals(0, ShadowToast.shownToastCount());

        // a list page's presenter drops its answer too
        login();
        // The order list page is destroyed right after setup, before its answer can arrive. The
        // test then only lets that answer run.
        synchronized (answers()) {
            page(SecondActivity.PAGE_ORDER_LIST).pause().stop().destroy();
        }
        idleAWhile();
    }

    @Test
    public void registerNeedsTheTermsShowsThemAndCreatesTheAccount() throws Exception {
        ActivityController<SecondActivity> login = page(SecondActivity.PAGE_LOGIN);
        // The register screen is reached through the login screen's register link.
        login.get().findViewById(R.id.tv_user_register).performClick();
        Activity register = next(login);
        View root = register.findViewById(R.id.fl_container);
        String phone = newPhone();
        typeSmsCode(root, phone);
        root.findViewById(R.id.tv_verify_next).performClick();
        // Without the terms box checked, next is refused.
        assertEquals("请阅读服务条款", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.tv_license).performClick();
        // Tapping the terms text opens the web page with the license URL.
        Activity terms = openNext(register);
        assertEquals(SecondActivity.PAGE_WEBVIEW, terms.getIntent().getIntExtra("page", 0));
        // The WebView is the first child of the container.
        WebView web = (WebView) ((android.view.ViewGroup) terms.findViewById(R.id.fl_container)).getChildAt(0);
        assertEquals(SeaRetrofit.getLicenseUrl(), shadowOf(web).getLastLoadedUrl());

        ((CheckBox) root.findViewById(R.id.rb_license)).setChecked(true);
        root.findViewById(R.id.tv_verify_next).performClick();
        // Registering finishes the register screen and stores the user. It also finishes the login
        // screen beneath it.
        idleUntilFinishing(register);
        assertEquals(phone, ShareDataManager.getInstance().getUserInfo().getPhone());
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndTheAccountScreenOpensTheSameForm() throws Exception {
        String phone = newPhone();
        service().register(phone, "secret1").toBlocking().first();
        ActivityController<SecondActivity> login = page(SecondActivity.PAGE_LOGIN);
        login.get().findViewById(R.id.tv_user_forget).performClick();
        Activity reset = next(login);
        // The forget link opens the reset page.
        assertEquals(SecondActivity.PAGE_RESET_PASSWORD, reset.getIntent().getIntExtra("page", 0));
        View root = reset.findViewById(R.id.fl_container);
        typeSmsCode(root, phone);
        type(root, R.id.et_new_password, "fresh22");
        root.findViewById(R.id.tv_reset_pwd).performClick();
        idleUntilFinishing(reset);
        // The new password works at the server, and the old one no longer does.
        assertTrue(service().login(phone, "fresh22").toBlocking().first().isSuccess());
        assertFalse(service().login(phone, "secret1").toBlocking().first().isSuccess());

        // Once logged in, the settings password row opens K.PAGE_CHANGE_PASSWORD, built from the
        // same ResetPwdFragment.
        login();
        Activity settings = page(SecondActivity.PAGE_SETTING).get();
        settings.findViewById(R.id.ll_person_password).performClick();
        Activity change = openNext(settings);
        assertEquals(K.PAGE_CHANGE_PASSWORD, change.getIntent().getIntExtra("page", 0));
        assertTrue(((SecondActivity) change).getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ResetPwdFragment);
    }

    @Test
    public void settingsFromMineUploadNameBirthdayGenderAndGalleryAvatarThenLogOut() throws Exception {
        UserEntity.UserInfo user = login();
        // The stored user gets a name, sex "1" and a birthday, so the form opens pre-filled.
        user.setUserName("小鱼");
        user.setSex("1");
        user.setBarthday("1990-05-06");
        ShareDataManager.getInstance().saveObjectToNative(K.USER_INFO, user);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = mine(main.get());
        mine.findViewById(R.id.tv_person_setting).performClick();
        // Main is paused while settings is on top and resumed later, which refreshes the mine
        // page.
        main.pause();
        Activity settings = openNext(main.get());
        View root = settings.findViewById(R.id.fl_container);
        assertEquals("设置", settings.getTitle().toString());
        assertEquals("小鱼", ((EditText) root.findViewById(R.id.et_name)).getText().toString());
        assertTrue(((RadioButton) root.findViewById(R.id.rb_gender_male)).isChecked());
        TextView birth = (TextView) root.findViewById(R.id.tv_birth);
        assertEquals("1990-05-06", birth.getText().toString());

        // Confirming the date dialog unchanged sets 1991-10-29. That dialog is a framework
        // AlertDialog, unlike the avatar dialog.
        root.findViewById(R.id.ll_birth).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilText(birth, "1991-10-29");
        type(root, R.id.et_name, "大鱼");
        ((RadioButton) root.findViewById(R.id.rb_gender_female)).setChecked(true);

        // The avatar row opens a support AlertDialog whose negative button leads to the gallery.
        root.findViewById(R.id.ll_person_header).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the storage permission is asked for, and allowing it goes on to the gallery
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        // The storage permission is requested before the gallery opens.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(settings).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Copies a test image into the cache, so the picked URI points at a real file.
        File png = new File(settings.getCacheDir(), "picked.png");
        InputStream in = getClass().getResourceAsStream("/seafood/images/fish1.png");
        Files.copy(in, png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        // The pick result arrives as a file URI.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        shadowOf(settings).clickMenuItem(R.id.menu_submit);
        // Submitting uploads the form; success is shown by toast and closes the screen.
        idleUntilToast("上传成功");
        assertTrue(settings.isFinishing());
        UserEntity.UserInfo stored = ShareDataManager.getInstance().getUserInfo();
        // The local copy holds the new name, sex "0" for female and the new birthday.
        assertEquals(Arrays.asList("大鱼", "0", "1991-10-29"), Arrays.asList(stored.getUserName(), stored.getSex(), stored.getBarthday()));
        // The head image is stored as a URI of a non-empty local file.
        assertTrue(stored.getHeadImage(), new File(Uri.parse(stored.getHeadImage()).getPath()).length() > 0);
        UserEntity.UserInfo served = service().login(user.getPhone(), "secret1").toBlocking().first().getUserInfo();
        assertEquals(Arrays.asList("大鱼", "0", "1991-10-29"), Arrays.asList(served.getUserName(), served.getSex(), served.getBarthday()));
        // The server's copy ends in .jpg even though a PNG was picked.
        assertTrue(served.getHeadImage(), served.getHeadImage().endsWith(".jpg"));
        main.resume();
        TextView name = (TextView) mine.findViewById(R.id.tv_person_name);
        assertEquals("大鱼", name.getText().toString());
        assertEquals("1991-10-29", ((TextView) mine.findViewById(R.id.tv_person_city)).getText().toString());
        // The mine page shows the stored head image.
        assertEquals(stored.getHeadImage(), picture((ImageView) mine.findViewById(R.id.iv_person)));

        mine.findViewById(R.id.tv_person_setting).performClick();
        main.pause();
        Activity again = openNext(main.get());
        // Logging out finishes settings and deletes the stored user. After resume, mine shows 登陆
        // again.
        again.findViewById(R.id.tv_logout).performClick();
        assertTrue(again.isFinishing());
        assertNull(ShareDataManager.getInstance().getUserInfo());
        main.resume();
        assertEquals("登陆", name.getText().toString());
    }

    @Test
    public void accountSettingsNeedANameAndTellWhenTheUploadFails() throws Exception {
        login();
        Activity settings = page(SecondActivity.PAGE_ACCOUNT_SETTING).get();
        assertTrue(((SecondActivity) settings).getSupportFragmentManager().findFragmentById(R.id.fl_container)
                instanceof UserSettingFragment);
        View root = settings.findViewById(R.id.fl_container);
        // An empty name is refused with a toast, and the screen stays open.
        type(root, R.id.et_name, "");
        shadowOf(settings).clickMenuItem(R.id.menu_submit);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        type(root, R.id.et_name, "大鱼");
        // After offline(), the upload fails, which is reported by toast and keeps the screen open.
        offline();
        shadowOf(settings).clickMenuItem(R.id.menu_submit);
        idleUntilToast("上传失败");
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aboutShowsContactsAndTheManifestVersion() throws Exception {
        login();
        Activity settings = page(SecondActivity.PAGE_SETTING).get();
        settings.findViewById(R.id.tv_about).performClick();
        Activity about = openNext(settings);
        assertEquals(SecondActivity.PAGE_ABOUT, about.getIntent().getIntExtra("page", 0));
        // The version name and code are expected as 1.0 and 1.
        List<String> shown = texts(about.findViewById(R.id.fl_container));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("版本名称1.0", "版本号：1", "微信号：",
                "服务电话：12345678", "邮箱：support@mail.example")));
    }

    @Test
    public void storedUserIsReadBackAndCountsAsLoggedInOnlyWithAnId() {
        ShareDataManager store = ShareDataManager.getInstance();
        assertNull(store.getUserInfo());
        assertFalse(store.isLogin());
        // Deleting when no user is stored reports false.
        assertFalse(store.deleteUserInfo());
        // A user without an id is stored but does not count as logged in.
        store.saveObjectToNative(K.USER_INFO, new UserEntity.UserInfo());
        assertFalse(store.isLogin());
        // Gson fills the private fields from JSON, giving a user with id 7.
        store.saveObjectToNative(K.USER_INFO, new Gson().fromJson("{\"id\":\"7\",\"phone\":\"13900000007\"}",
                UserEntity.UserInfo.class));
        assertTrue(store.isLogin());
        assertEquals("13900000007", store.getUserInfo().getPhone());
        assertTrue(store.deleteUserInfo());
        assertNull(store.getUserInfo());
        // An unknown key reads back as null.
        assertNull(store.objectFromNative("NOTHING"));
    }

    @Test
    public void deviceTypeStringsFollowTheTypeBits() {
        // Checked before any manager is bound in this test.
        assertTrue(DeviceManager.NLDevices.isPhone());
        // Types pair with the expected strings by index. Only the second and third types read as
        // tablet; the rest read as phone.
        int[] types = {DeviceManager.DEVICE_TYPE_PHONE, DeviceManager.DEVICE_TYPE_TABLET_7_INCH,
                DeviceManager.DEVICE_TYPE_TABLET_9_INCH | DeviceManager.DEVICE_TYPE_TABLET,
                DeviceManager.DEVICE_TYPE_PHONE | DeviceManager.DEVICE_TYPE_TABLET, 0, 0x40};
        String[] strings = {"phone", "tablet", "tablet", "phone", "phone", "phone"};
        for (int i = 0; i < types.length; i++) {
            final int type = types[i];
            // Each round binds a DeviceManager with one fixed type, so the static helpers read
            // that type.
            BaseManager.NLManagers.bindManager(K.MANAGER_DEVICE, new DeviceManager() {
                @Override
                public int getDeviceType() {
                    return type;
                }
            });
            // The type value is the message, so a failure shows which value broke.
            assertEquals(String.valueOf(type), strings[i], DeviceManager.NLDevices.getDeviceTypeStr());
            assertEquals(strings[i].equals("tablet"), DeviceManager.NLDevices.isTablet());
            assertEquals(strings[i].equals("phone"), DeviceManager.NLDevices.isPhone());
        }
    }

    @Test
    public void fixedImageViewParsesItsRatioAndRefusesBadOnes() {
        FixedImageView view = new FixedImageView(RuntimeEnvironment.getApplication());
        // 225 at width 400 means a new view's height is 9/16 of its width.
        assertEquals(225, heightAt400(view));
        // a negative side or no ratio turns the fixing off
        String[] ratios = {" 4 : 3 ", "-4:3", "2:1", "  ", "2:1", null};
        // Heights pair with ratios by index. " 4 : 3 " gives 400 × 3 / 4 = 300, "2:1" gives 200,
        // and 0 means the height is no longer fixed.
        int[] heights = {300, 0, 200, 0, 200, 0};
        for (int i = 0; i < ratios.length; i++) {
            view.setRatio(ratios[i]);
            assertEquals(ratios[i], heights[i], heightAt400(view));
        }
        // A string without exactly two numeric parts throws IllegalArgumentException, with the
        // string in the message.
        for (String bad : new String[]{"4", "1:2:3", "a:b"}) {
            try {
                view.setRatio(bad);
                fail(bad);
            } catch (IllegalArgumentException e) {
                assertEquals("Illegal ratio string: " + bad, e.getMessage());
            }
        }
    }

    private static int heightAt400(View view) {
        // Measures at exactly 400 px wide and at most 1000 px high, so the height comes from the
        // view's own ratio.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }
}
