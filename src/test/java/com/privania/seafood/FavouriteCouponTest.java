/*
 * Robolectric tests of the favourites and coupons entries reached from the fourth tab of
 * MainActivity. Each test builds a fresh activity, selects tab index 3, takes the
 * PersonalFragment's view, clicks an entry and checks what follows. The favourites test first adds
 * a product to the collection through the service. The coupons test checks a newly logged-in
 * user's list, and one test checks that both entries ask for the login page when nobody is logged
 * in. The last test stores a login unknown to the server and expects its refusal message in place
 * of the content.
 */
package com.privania.seafood;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.privania.seafood.app.K;
import com.privania.seafood.app.manager.ShareDataManager;
import com.privania.seafood.bean.Product;
import com.privania.seafood.bean.UserEntity;
import com.privania.seafood.bean.UserShoppingCon;
import com.privania.seafood.retrofit.SeaService;
import com.privania.seafood.ui.activity.MainActivity;
import com.privania.seafood.ui.activity.SecondActivity;
import com.privania.seafood.ui.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavouriteCouponTest extends AppTest {

    /**
     * Set by each mine() call and read by openFromMine and the no-login test, so mine() has to run
     * before the field is used.
     */
    private MainActivity activity;

    /** The 我的 tab of a freshly started app. */
    private View mine() {
        // Every call builds a new activity and replaces the field, so views from an earlier call
        // belong to a different activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        // Runs any fragment transaction queued by the selection, so getFragments below already
        // lists the fragment of the selected tab.
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalFragment) {
                return fragment.getView();
            }
        }
        // Callers call findViewById on the result at once, so a missing PersonalFragment ends in a
        // NullPointerException.
        return null;
    }

    /** Taps the entry on 我的 and returns the screen it opens. */
    private View openFromMine(int entry) {
        mine().findViewById(entry).performClick();
        // mine() has run in the line above, so openNext receives the activity it just built.
        return openNext(activity).findViewById(R.id.fl_container);
    }

    @Test
    public void favouritesShowTheGoodsTheUserCollected() throws Exception {
        login();
        SeaService service = service();
        // Takes the first product of the promote list, which must not be empty;
        // toBlocking().first() waits for the first emitted answer.
        Product product = service.getPromoteProList().toBlocking().first().getData().get(0);
        // The product is collected before the screen opens, so the list is loaded with it already
        // stored.
        service.addToCollection(UserShoppingCon.getParams(product)).toBlocking().first();

        View root = openFromMine(R.id.tv_stories);
        idleUntilShown(root, product.getGoodsName());
        // Name first, then price with 元 appended; a price of 88 gives the texts [name, "88元"].
        assertEquals(Arrays.asList(product.getGoodsName(), product.getPrice() + "元"), texts(root));
    }

    @Test
    public void couponsShowEveryCouponOfANewUser() throws Exception {
        login();
        View root = openFromMine(R.id.tv_coupons);
        // The title passed here is the last text of the expected list below.
        idleUntilShown(root, "贝类专享券");
        // Three coupons, each as amount, title and validity range, in this order.
        assertEquals(Arrays.asList("10元", "新人优惠券", "2026-12-01至2027-12-31", "30元", "满199减30",
                "2026-12-01至2027-06-30", "15元", "贝类专享券", "2027-01-01至2027-03-31"), texts(root));
    }

    @Test
    public void withoutLoginBothEntriesOpenTheLoginScreen() {
        View mine = mine();
        for (int entry : new int[]{R.id.tv_stories, R.id.tv_coupons}) {
            mine.findViewById(entry).performClick();
            // Robolectric's getNextStartedActivity removes the intent it returns, so the second
            // pass reads the intent of the second click; a missing extra gives 0 and fails the
            // check.
            assertEquals(SecondActivity.PAGE_LOGIN, shadowOf(activity).getNextStartedActivity().getIntExtra("page", 0));
        }
    }

    @Test
    public void aRefusedAnswerShowsTheServersMessageInsteadOfTheFavourites() throws Exception {
        // a stored login the server does not know: it refuses with repcd 0001 and "用户不存在"
        UserEntity.UserInfo stale = new Gson().fromJson("{\"id\":\"99999999\",\"tokenId\":\"old\"}", UserEntity.UserInfo.class);
        // Stored under K.USER_INFO before the screen opens, so the favourites request is made with
        // this login.
        ShareDataManager.getInstance().saveObjectToNative(K.USER_INFO, stale);

        View favourites = openFromMine(R.id.tv_stories);
        idleUntilShown(favourites, "用户不存在");
        // The content view has to stay hidden once the refusal message is shown.
        assertEquals(View.GONE, favourites.findViewById(R.id.content).getVisibility());
    }
}
