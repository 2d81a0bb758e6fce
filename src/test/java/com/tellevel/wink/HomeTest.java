/*
 * Robolectric tests of the home screen, run through the WinkApp rule. They cover the grid order
 * and the own-photo slots after login, opening a profile and the reload when it returns RESULT_OK,
 * the hide and show cycle driven by the clear flag, and what a refused request or a lost network
 * leaves behind. Each test logs in and waits for the grid to show four cells before acting.
 */
package com.tellevel.wink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.wink.models.Users;
import com.tellevel.wink.ui.activity.ActivityHome;
import com.tellevel.wink.ui.activity.ActivityOtherProfile;
import com.tellevel.wink.ui.adapter.AdpImageSlider;
import com.tellevel.wink.utils.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public WinkApp app = new WinkApp();

    private static String nameAt(RecyclerView list, int position) {
        // Reads the user name in the grid's attached child at that index, which is a child index
        // and not an adapter position.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvUserName)).getText().toString();
    }

    private static int cellVisibility(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.cellLayout).getVisibility();
    }

    @Test
    public void listsNearbyUsersNearestFirstBesideOwnPhotoSlots() {
        ActivityHome home = app.login("5550199");
        RecyclerView list = WinkApp.list(home);
        // The grid fills only after the position, the request and the delayed swap, so the test
        // waits instead of checking at once.
        WinkApp.waitFor(() -> list.getChildCount() == 4);
        assertEquals("Amelia", nameAt(list, 0));
        assertEquals("Isla", nameAt(list, 1));
        assertEquals("Oliver", nameAt(list, 2));
        assertEquals("Jack", nameAt(list, 3));

        ViewPager ownPhotos = ((AdpImageSlider) home.findViewById(R.id.banner)).getViewPager();
        assertEquals(3, ownPhotos.getAdapter().getCount());
        ImageView slot = ownPhotos.getChildAt(0).findViewById(R.id.image);
        assertEquals(R.drawable.icon_add_image, shadowOf(slot.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOpensProfileForResultAndSentWinkReloadsList() {
        ActivityHome home = app.login("5550199");
        RecyclerView list = WinkApp.list(home);
        WinkApp.waitFor(() -> list.getChildCount() == 4);

        // Tapping the second cell must open the profile screen with that user and a false wink
        // flag.
        Intent profile = WinkApp.tap(home, 1);
        assertEquals(ActivityOtherProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("Isla", ((Users) profile.getSerializableExtra("data")).getUserName());
        assertFalse(profile.getBooleanExtra("wink", true));

        RecyclerView.Adapter<?> shown = list.getAdapter();
        // A RESULT_OK return runs getNearbyUsers again; a new adapter shows that the swap ran, and
        // clear must be reset by then.
        app.returnToHome(profile, Activity.RESULT_OK);
        WinkApp.waitFor(() -> list.getAdapter() != shown);
        assertFalse(home.clear);
        WinkApp.waitFor(() -> list.getChildCount() == 4);

        // Cells popped out while clearing show again when rebound after the flag is reset.
        home.clear = true;
        list.getAdapter().notifyDataSetChanged();
        WinkApp.waitFor(() -> cellVisibility(list, 3) == View.INVISIBLE);
        home.clear = false;
        list.getAdapter().notifyDataSetChanged();
        WinkApp.waitFor(() -> cellVisibility(list, 0) == View.VISIBLE && cellVisibility(list, 3) == View.VISIBLE);
    }

    @Test
    public void refusedRequestOrNoNetworkLeavesListAndTells() {
        ActivityHome home = app.login("5550199");
        RecyclerView list = WinkApp.list(home);
        WinkApp.waitFor(() -> list.getChildCount() == 4);
        RecyclerView.Adapter<?> shown = list.getAdapter();

        // The server refuses this token, so the error path must show the server's message and
        // leave the list alone.
        Constant.userObj.setToken("expired");
        app.returnToHome(WinkApp.tap(home, 0), Activity.RESULT_OK);
        WinkApp.waitFor(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check fails at once and its toast is shown synchronously, so
        // no wait is needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.returnToHome(WinkApp.tap(home, 0), Activity.RESULT_OK);
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // Neither failure replaced the adapter or left clear set.
        assertSame(shown, list.getAdapter());
        assertFalse(home.clear);
    }
}
