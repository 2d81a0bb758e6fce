/*
 * Robolectric tests of the app's first screens: each builds ActivitySplash through its lifecycle
 * and checks where it leads. A first start stores a logged-out user and shows a GPS dialog.
 * Clicking OK there requests fine location unless the permission is already held. A grant opens
 * ActivitySelectColor, and a denial shows a toast and finishes. Later starts in the same test
 * depend on what earlier start() calls stored, so the order of those calls matters.
 */
package com.tellevel.wink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.tellevel.wink.singleton.RealmSingleton;
import com.tellevel.wink.ui.activity.ActivityHome;
import com.tellevel.wink.ui.activity.ActivityLogin;
import com.tellevel.wink.ui.activity.ActivitySelectColor;
import com.tellevel.wink.ui.activity.ActivitySplash;
import com.tellevel.wink.utils.Constant;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * setup() takes the activity through create, start and resume, so the splash has already run
     * its start-up work when this returns.
     */
    private static ActivitySplash start() {
        return Robolectric.buildActivity(ActivitySplash.class).setup().get();
    }

    private static String next(ActivitySplash splash) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartStoresLoggedOutUserThenAsksForLocationAfterGpsDialog() {
        ActivitySplash splash = start();
        assertEquals(1, Constant.userObj.getObjectId());
        assertFalse(Constant.userObj.isLogin());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        WinkApp.clickDialogOk();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // Request code 10 and one grant result are passed with an empty permissions array, so the
        // test expects the splash to decide by the result alone.
        splash.onRequestPermissionsResult(10, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(ActivitySelectColor.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gpsDialogGoesStraightToColourChoiceWhenPermissionHeld() {
        ActivitySplash splash = start();
        WinkApp.grantLocation();
        WinkApp.clickDialogOk();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(ActivitySelectColor.class.getName(), next(splash));
    }

    @Test
    public void deniedPermissionIsExplainedAndCloses() {
        ActivitySplash splash = start();
        // The denial is delivered without the dialog being clicked first.
        splash.onRequestPermissionsResult(10, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("PLease allow location permission for this app", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartsFollowTheStoredLoginAndThePermission() {
        start();
        // The second start, with a user already stored and no permission held, requests the
        // permission with no dialog click in between.
        ActivitySplash withoutPermission = start();
        assertNotNull(shadowOf(withoutPermission).getLastRequestedPermission());

        WinkApp.grantLocation();
        assertEquals(ActivitySelectColor.class.getName(), next(start()));

        Realm realm = RealmSingleton.getIntance(RuntimeEnvironment.getApplication());
        realm.beginTransaction();
        // Flipping the stored user to logged in makes the next start open ActivityHome instead of
        // colour choice.
        Constant.userObj.setLogin(true);
        realm.commitTransaction();
        assertEquals(ActivityHome.class.getName(), next(start()));
    }

    @Test
    public void pickedColourIsStoredAndOpensLogin() {
        // start() runs first so that Constant.userObj is set before the colour screen writes to
        // it; the first entry of colorList gives #FF4351.
        start();
        ActivitySelectColor selectColor = Robolectric.buildActivity(ActivitySelectColor.class).setup().get();
        ((ViewGroup) selectColor.findViewById(R.id.colorList)).getChildAt(0).performClick();
        assertEquals("#FF4351", Constant.userObj.getColor());
        assertEquals(ActivityLogin.class.getName(), shadowOf(selectColor).getNextStartedActivity().getComponent().getClassName());
    }
}
