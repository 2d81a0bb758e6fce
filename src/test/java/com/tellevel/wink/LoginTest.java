/*
 * Robolectric tests of the login screen's two steps, number then code, run through the WinkApp
 * rule and its server. They cover a full login and what it stores, blank entries that shake the
 * layout and stay on the step, refused and unanswered requests, and back navigation between the
 * steps.
 */
package com.tellevel.wink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.tellevel.wink.models.UserObj;
import com.tellevel.wink.ui.activity.ActivityHome;
import com.tellevel.wink.ui.activity.ActivityLogin;
import com.tellevel.wink.ui.activity.ActivityLogin.Fragments;
import com.tellevel.wink.utils.Constant;

import java.time.LocalDate;
import java.time.Period;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public WinkApp app = new WinkApp();

    @Test
    public void numberAndPrintedCodeLogInAndOpenHome() {
        ActivityLogin login = app.startToLogin();
        Intent home = app.logIn(login, "5550101");
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        // Exact equality: any extra flag on the home intent fails this check, and the login screen
        // must be finishing.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(login.isFinishing());

        // The stored user is filled from the server's reply: profile fields, the chosen colour,
        // all three visibility flags, three image slots with the last one empty, and the token,
        // also saved as "apitoken" in the "wink_key" preferences.
        UserObj user = Constant.userObj;
        assertTrue(user.isLogin());
        assertEquals("Amelia", user.getUserName());
        assertEquals("#E91E63", user.getColor());
        assertEquals("female", user.getGender());
        assertEquals("amelia.snaps", user.getSnapchat());
        // The birthday is stored as the age in whole years, checked against java.time's Period.
        assertEquals(String.valueOf(Period.between(LocalDate.parse("1994-04-12"), LocalDate.now()).getYears()), user.getBirthday());
        assertTrue(user.isVisibleMale() && user.isVisibleFemale() && user.isVisibleMe());
        assertEquals(3, user.getImages().size());
        assertTrue(user.getImages().get(1).getImage64BitString().length() > 0);
        assertEquals("", user.getImages().get(2).getImage64BitString());
        assertEquals(user.getToken(), RuntimeEnvironment.getApplication().getSharedPreferences("wink_key", Context.MODE_PRIVATE).getString("apitoken", null));
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void emptyStepsShakeAndSendNothing() {
        ActivityLogin login = app.startToLogin();
        // A single space trims to nothing, so the step is refused: the main layout gets an
        // animation and the number step stays selected.
        app.next(login, R.id.ediNumber, " ");
        assertNotNull(login.findViewById(R.id.layMain).getAnimation());
        assertEquals(Fragments.NUMBER, login.selectedFragment);

        // Clearing the animation lets the later assertion see a new one.
        login.findViewById(R.id.layMain).clearAnimation();
        app.next(login, R.id.ediNumber, "5550199");
        // The step changes only after the server's reply, so the test waits for it.
        WinkApp.waitFor(() -> login.selectedFragment == Fragments.PASSCODE);
        app.next(login, R.id.ediCode, "");
        assertNotNull(login.findViewById(R.id.layMain).getAnimation());
        assertEquals(Fragments.PASSCODE, login.selectedFragment);
    }

    @Test
    public void refusedOrUnansweredRequestsTellTheUserAndStay() {
        ActivityLogin login = app.startToLogin();
        app.next(login, R.id.ediNumber, "5550199");
        WinkApp.waitFor(() -> login.selectedFragment == Fragments.PASSCODE);
        // With a wrong code, the server's message is shown, the step stays, and no screen is
        // started.
        app.next(login, R.id.ediCode, "0");
        WinkApp.waitFor(() -> "The code is not right".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Fragments.PASSCODE, login.selectedFragment);
        assertNull(shadowOf(login).getNextStartedActivity());

        // With the server stopped, even the right code gets no reply, and the no-answer message is
        // shown.
        app.stopServer();
        app.next(login, R.id.ediCode, app.codeFor("5550199"));
        WinkApp.waitFor(() -> login.getString(R.string.no_answer).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backReturnsToTheNumberStepThenCloses() {
        ActivityLogin login = app.startToLogin();
        app.next(login, R.id.ediNumber, "5550199");
        WinkApp.waitFor(() -> login.selectedFragment == Fragments.PASSCODE);

        // The previous arrow goes back to the number step, and a second number then gets its own
        // code.
        login.findViewById(R.id.arrow_previous).performClick();
        WinkApp.waitFor(() -> login.findViewById(R.id.ediNumber) != null);
        app.next(login, R.id.ediNumber, "5550102");
        WinkApp.waitFor(() -> app.codeFor("5550102") != null);

        WinkApp.waitFor(() -> login.findViewById(R.id.ediCode) != null);
        // Back walks the steps: first from code to number, then it closes the screen.
        login.onBackPressed();
        WinkApp.waitFor(() -> login.findViewById(R.id.ediNumber) != null);
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
