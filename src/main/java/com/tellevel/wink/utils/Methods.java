/*
 * Static helpers with no state of their own, each working on the Context or Activity it is given.
 * Network loss, server refusals and general errors reach the user through showToast(Context,
 * String) as short toasts. The remaining helpers cover screen changes, a blocking loader and value
 * conversions.
 */
package com.tellevel.wink.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tellevel.wink.R;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Helpers that every screen calls.
 */
public class Methods {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** With true, shows the app's general error message. */
    public static void showToast(Context context, boolean showError) {
        // With false, nothing is shown.
        if (showError) {
            showToast(context, context.getString(R.string.error_general));
        }
    }

    /** Starts that screen and, with finishCurrent, closes the current one. */
    public static void startNewActivity(Activity activity, Class<?> activityClass, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, activityClass));
        if (finishCurrent) {
            // finish runs after startActivity, so the new screen has already been requested when
            // this one closes.
            activity.finish();
        }
    }

    /** Whether a network is connected; when none is, the user is told so. */
    public static boolean isConnectTointernet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as no network.
        if (network != null && network.isConnected()) {
            return true;
        }
        // Callers get this toast along with the false result.
        showToast(context, context.getString(R.string.no_internet));
        return false;
    }

    /** Replaces the fragment in that container, on the back stack when asked. */
    public static void attachFragment(AppCompatActivity activity, Fragment fragment, int container, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container.
        transaction.replace(container, fragment, tag);
        if (addToBackStack) {
            // Pressing back then undoes this replace, using the tag as the name of the back-stack
            // entry.
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public static ProgressDialog getLoader(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
        // Back presses don't dismiss it; the caller must call dismiss.
        dialog.setCancelable(false);
        return dialog;
    }

    /** Tells the user why a request failed: the server's "msg" when its reply has one. */
    public static void APIError(Context context, VolleyError error) {
        // A failure with no response at all, such as a timeout or no connection, gives the
        // no-answer message.
        if (error.networkResponse == null) {
            showToast(context, context.getString(R.string.no_answer));
            return;
        }
        // The body is read as UTF-8 JSON. A body that isn't JSON or has no "msg", such as an HTML
        // error page, falls to the general error.
        String reply = new String(error.networkResponse.data, StandardCharsets.UTF_8);
        try {
            showToast(context, new JSONObject(reply).getString("msg"));
        } catch (Exception e) {
            showToast(context, true);
        }
    }

    /** The age in whole years of someone born on that "yyyy-MM-dd" date. */
    public static String getAgeFromBirthDate(String birthDate) throws ParseException {
        Calendar birth = Calendar.getInstance();
        // A string that doesn't match the pattern makes parse throw ParseException.
        birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthDate));
        Calendar today = Calendar.getInstance();
        // Takes the year difference, less one if this year's birthday is still ahead. Example: for
        // someone born 30 years ago tomorrow, the difference is 30, but the birth date moved 30
        // years on is tomorrow, which is after today, so the result is 29.
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        birth.add(Calendar.YEAR, age);
        if (birth.after(today)) {
            age--;
        }
        return String.valueOf(age);
    }

    public static float DPtoPIXEL(Context context, int dp) {
        // Scales by the screen density: 10 dp at density 2.0 gives 20.0 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Bitmap decodeBase64ToBitmap(String base64) {
        // Input that isn't valid Base64 makes decode throw IllegalArgumentException; bytes that
        // aren't an image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
