/*
 * Robolectric tests of the other-user profile screen opened from home. They cover what it shows at
 * once and after fetching details, the one-time hint, long presses that cycle through wink, frown
 * and none, the pull-down that sends the choice and closes the screen, and closing by back or the
 * cross button. Sending is checked through the toast and, for a wink, by asking the server as the
 * receiving user.
 */
package com.tellevel.wink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.wink.ui.activity.ActivityHome;
import com.tellevel.wink.ui.activity.ActivityOtherProfile;
import com.tellevel.wink.ui.adapter.AdpImageSliderOther;
import com.tellevel.wink.utils.Constant;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public WinkApp app = new WinkApp();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Long-presses the slider's first photo and waits until the screen reports that it is winking.
     */
    private static void longPressPhoto(ActivityOtherProfile profile) {
        ViewPager photos = ((AdpImageSliderOther) profile.findViewById(R.id.banner_circle)).getViewPager();
        photos.getChildAt(0).findViewById(R.id.image).performLongClick();
        WinkApp.waitFor(() -> profile.isWinking);
    }

    /**
     * Sends a straight vertical drag at x 100 from y 20, moving 10 pixels per event up to 20 +
     * distance, then releasing there; a distance of 100 moves through y 30 to 120 and lifts at
     * 120.
     */
    private static void pull(ActivityOtherProfile profile, int distance) {
        View swipeLayout = profile.findViewById(R.id.swipeLayout);
        long time = SystemClock.uptimeMillis();
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 30; y <= 20 + distance; y += 10) {
            swipeLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + distance + 30, MotionEvent.ACTION_UP, 100, 20 + distance, 0));
    }

    @Test
    public void opensWithUserThenFetchesDetailsAndShowsHintOnce() {
        ActivityHome home = app.login("5550199");
        ActivityOtherProfile profile = WinkApp.openProfile(home, 0);
        assertEquals("Amelia", text(profile, R.id.tvUserName));
        // The name, the colour box and the indicator are shown at once from the user passed in,
        // while the snapchat field stays hidden until details arrive.
        GradientDrawable box = (GradientDrawable) profile.findViewById(R.id.rectangleBox).getBackground();
        assertEquals(Color.parseColor("#E91E63"), box.getColor().getDefaultColor());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.indicator_circle).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tvSnapChat).getVisibility());

        // Waits for the detail fetch: the birthday is shown as the age, and the snapchat name
        // appears.
        WinkApp.waitFor(() -> text(profile, R.id.tvBirthDay).length() > 0);
        assertEquals(String.valueOf(Period.between(LocalDate.parse("1994-04-12"), LocalDate.now()).getYears()), text(profile, R.id.tvBirthDay));
        assertEquals("amelia.snaps", text(profile, R.id.tvSnapChat));
        // The first profile shows a hint dialog; confirming it sets the stored user's shown flag,
        // so the next profile shows no hint.
        Dialog hint = ShadowAlertDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        WinkApp.clickDialogOk();
        assertTrue(Constant.userObj.isMessageShowen());

        ActivityOtherProfile isla = WinkApp.openProfile(home, 1);
        // The second user's profile has its indicator hidden.
        assertEquals(View.GONE, isla.findViewById(R.id.indicator_circle).getVisibility());
        WinkApp.waitFor(() -> text(isla, R.id.tvBirthDay).length() > 0);
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void longPressesTurnWinkToFrownThenHideItAndAFrownIsSent() {
        ActivityOtherProfile profile = WinkApp.openProfile(app.login("5550199"), 0);
        ImageView winkFrown = profile.findViewById(R.id.winkFrownImage);
        longPressPhoto(profile);
        // The first long press on the photo chooses wink and shows the overlay image.
        assertEquals(View.VISIBLE, profile.animationImage.getVisibility());
        assertEquals(R.drawable.winkicon, shadowOf(winkFrown.getDrawable()).getCreatedFromResId());

        // A second long press on the overlay switches to frown, and a third clears both and hides
        // the overlay.
        profile.animationImage.performLongClick();
        WinkApp.waitFor(() -> shadowOf(winkFrown.getDrawable()).getCreatedFromResId() == R.drawable.frownicon);
        assertTrue(profile.isfrowning);

        profile.animationImage.performLongClick();
        WinkApp.waitFor(() -> profile.animationImage.getVisibility() == View.GONE);
        assertFalse(profile.isWinking || profile.isfrowning);
        assertEquals(View.GONE, winkFrown.getVisibility());
        // With nothing chosen, a long pull doesn't close the screen, even after a second of
        // settling.
        pull(profile, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(profile.isFinishing());

        // Choosing wink and then frown again, a long pull sends the frown.
        longPressPhoto(profile);
        profile.animationImage.performLongClick();
        pull(profile, 400);
        WinkApp.waitFor(() -> "Frown sent to Amelia".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pullPastAnchorSendsWinkAndCloses() throws Exception {
        ActivityOtherProfile profile = WinkApp.openProfile(app.login("5550199"), 0);
        longPressPhoto(profile);
        // A 100-pixel pull is not enough to close the screen.
        pull(profile, 100);
        assertFalse(profile.isFinishing());

        // A 400-pixel pull sends the wink, and the screen finishes with RESULT_OK.
        pull(profile, 400);
        WinkApp.waitFor(() -> "Wink sent to Amelia".equals(ShadowToast.getTextOfLatestToast()));
        WinkApp.waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // Logs in as the receiving user through the server's two login calls, then reads the
        // sending user's record with that token; its "winked" entry must be a wink.
        String amelia = app.call("POST", "login", "{\"phone_number\":\"5550101\"}", null).getString("user_id");
        String token = app.call("POST", "login/" + amelia, "{\"code\":\"" + app.codeFor("5550101") + "\"}", null).getString("token");
        JSONObject winker = app.call("GET", "users/" + Constant.userObj.getUser_id(), null, token);
        assertEquals("wink", winker.getJSONObject("winked").getString("wink_type"));
    }

    @Test
    public void backAndCrossCloseTheRevealThenTheScreen() {
        ActivityHome home = app.login("5550199");
        ActivityOtherProfile profile = WinkApp.openProfile(home, 0);
        // Back first hides the revealed background and finishes only afterwards, so the screen is
        // not finishing right away.
        WinkApp.waitFor(() -> profile.bgLayout.getVisibility() == View.VISIBLE);
        profile.onBackPressed();
        assertFalse(profile.isFinishing());
        WinkApp.waitFor(profile::isFinishing);
        assertEquals(View.INVISIBLE, profile.bgLayout.getVisibility());

        ActivityOtherProfile other = WinkApp.openProfile(home, 1);
        // The cross button also closes the screen.
        other.findViewById(R.id.btnCross).performClick();
        WinkApp.waitFor(other::isFinishing);
    }
}
