/*
 * Tests the age calculation on either side of the birthday, and the message APIError picks for a
 * server message, a non-JSON body and a missing response.
 */
package com.tellevel.wink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.tellevel.wink.utils.Methods;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MethodsTest {

    @Test
    public void ageCountsWholeYearsUpToTheBirthday() throws Exception {
        LocalDate today = LocalDate.now();
        // Someone born exactly 30 years ago today is 30, and one day later gives 29 because the
        // birthday is tomorrow; an unparseable string throws ParseException.
        assertEquals("30", Methods.getAgeFromBirthDate(today.minusYears(30).toString()));
        assertEquals("29", Methods.getAgeFromBirthDate(today.minusYears(30).plusDays(1).toString()));
        assertThrows(ParseException.class, () -> Methods.getAgeFromBirthDate("unknown"));
    }

    private static String errorText(VolleyError error) {
        Methods.APIError(RuntimeEnvironment.getApplication(), error);
        return ShadowToast.getTextOfLatestToast();
    }

    private static VolleyError reply(String body) {
        // Builds a response with only a body; APIError reads its data bytes.
        return new VolleyError(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void refusedRequestShowsTheServersMessageElseSaysWhatFailed() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("The code is not right", errorText(reply("{\"msg\":\"The code is not right\"}")));
        assertEquals(context.getString(R.string.error_general), errorText(reply("<html>Bad gateway</html>")));
        // A VolleyError without a response takes the no-answer path.
        assertEquals(context.getString(R.string.no_answer), errorText(new VolleyError()));
    }
}
