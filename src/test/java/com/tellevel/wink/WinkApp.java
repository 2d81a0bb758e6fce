/*
 * A JUnit rule that, before each test, launches the server script under node on a free port,
 * collects everything it prints and points WebServices.baseUrl at it, then destroys the process
 * afterwards. The collected output feeds codeFor, which reads the login codes the server prints.
 * waitFor pumps the main looper until asynchronous replies arrive. The walking helpers build each
 * activity from the intent the previous one started. login keeps the home controller that
 * returnToHome drives later, so login must run first.
 */
package com.tellevel.wink;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tellevel.wink.ui.activity.ActivityHome;
import com.tellevel.wink.ui.activity.ActivityLogin;
import com.tellevel.wink.ui.activity.ActivityOtherProfile;
import com.tellevel.wink.ui.activity.ActivitySelectColor;
import com.tellevel.wink.ui.activity.ActivitySplash;
import com.tellevel.wink.utils.WebServices;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the server stand-in (stubs/server) for one test, with the app pointed at it, and walks the
 * app's screens as a person would.
 */
public class WinkApp extends ExternalResource {

    private Process process;
    /**
     * The reader thread appends here while test code iterates the list in codeFor and waitFor; a
     * copy-on-write list lets both run without ConcurrentModificationException.
     */
    private final List<String> output = new CopyOnWriteArrayList<>();
    /**
     * Null until login() builds the home screen.
     */
    private ActivityController<ActivityHome> home;

    @Override
    protected void before() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed so that the server
        // can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // stderr is merged into stdout so the single reader thread drains both, and the process
        // cannot stall on a full pipe.
        process = new ProcessBuilder("node", new File("stubs/server/server.js").getAbsolutePath(), String.valueOf(port))
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = lines.readLine()) != null; ) {
                    output.add(line);
                }
            } catch (Exception ignored) {
                // the server stopped
            }
        });
        // As a daemon, the thread does not keep the JVM alive if the stream never closes.
        reader.setDaemon(true);
        reader.start();
        // Requests are only sent once the server has printed its ready line, and setup waits up to
        // ten seconds for it.
        waitFor(() -> output.contains("listening on " + port));
        WebServices.baseUrl = "http://localhost:" + port + "/";
    }

    @Override
    protected void after() {
        stopServer();
    }

    public void stopServer() {
        process.destroy();
    }

    /** The last code that the server printed for that number, as its text message would. */
    public String codeFor(String phoneNumber) {
        // Every matching line is scanned and the last one wins: after "code for 555: 1234" and
        // "code for 555: 9876", codeFor("555") returns 9876; with no match it returns null.
        String prefix = "code for " + phoneNumber + ": ";
        String code = null;
        for (String line : output) {
            if (line.startsWith(prefix)) {
                code = line.substring(prefix.length());
            }
        }
        return code;
    }

    /** A call to the server from outside the app; the reply, whatever its status. */
    public JSONObject call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(WebServices.baseUrl + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("x-api-token", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for a status of 400 or more, so those replies are read from the
        // error stream and returned like any other.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner reply = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body one token; an empty body throws
            // NoSuchElementException, and a body that is not a JSON object throws JSONException.
            return new JSONObject(reply.useDelimiter("\\A").next());
        }
    }

    /** Runs the main looper, where the app's replies arrive, and its clock until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline is on the real clock. Each pass advances Robolectric's clock by
        // 10 ms, running due main-looper tasks, then sleeps 10 ms so work on other threads can
        // progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one met on the last pass still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void clickDialogOk() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First start with the location permission held, through the colour choice to the login. */
    public ActivityLogin startToLogin() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Granting before the click sends the dialog straight to colour choice, as StartTest
        // checks, so no permission result has to be delivered.
        grantLocation();
        clickDialogOk();
        // Building from the started intent carries any extras it holds into the next screen.
        ActivitySelectColor selectColor = Robolectric.buildActivity(ActivitySelectColor.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((ViewGroup) selectColor.findViewById(R.id.colorList)).getChildAt(0).performClick();
        return Robolectric.buildActivity(ActivityLogin.class, shadowOf(selectColor).getNextStartedActivity()).setup().get();
    }

    public void next(ActivityLogin login, int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
        login.findViewById(R.id.arrow_next).performClick();
    }

    /** Types that number, then the code that the server printed; the screen that the login opens. */
    public Intent logIn(ActivityLogin login, String phoneNumber) {
        next(login, R.id.ediNumber, phoneNumber);
        // The code is read only once the passcode screen shows, after the number has gone to the
        // server.
        waitFor(() -> login.selectedFragment == ActivityLogin.Fragments.PASSCODE);
        next(login, R.id.ediCode, codeFor(phoneNumber));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in with that number; the home screen, near the seed users. */
    public ActivityHome login(String phoneNumber) {
        Intent started = logIn(startToLogin(), phoneNumber);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5074);
        location.setLongitude(-0.1278);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known location is set before home is built, so it is already there when home's
        // lifecycle runs.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        home = Robolectric.buildActivity(ActivityHome.class, started).setup();
        return home.get();
    }

    /** The profile that home opened for a result closes with that result, and home is back. */
    public void returnToHome(Intent profile, int resultCode) {
        // This mimics home being covered by the profile and coming back: stop, restart and start,
        // then the result, then resume, matching Android delivering onActivityResult before
        // onResume.
        home.pause().stop().restart().start();
        // profile must be the intent that home started for a result, as tap() returns it, so the
        // shadow can match it to that request.
        shadowOf(home.get()).receiveResult(profile, resultCode, new Intent());
        home.resume();
    }

    public static RecyclerView list(ActivityHome home) {
        return home.findViewById(R.id.recyclerView);
    }

    /** Taps that user of the home list; the profile that it starts. */
    public static Intent tap(ActivityHome home, int position) {
        RecyclerView list = list(home);
        // Waits for position + 1 laid-out children, for example three children for position 2.
        waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).findViewById(R.id.cellLayout).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps that user of the home list; the profile once its enter transition has ended. */
    public static ActivityOtherProfile openProfile(ActivityHome home, int position) {
        ActivityOtherProfile profile = Robolectric.buildActivity(ActivityOtherProfile.class, tap(home, position)).setup().get();
        Transition transition = profile.getWindow().getSharedElementEnterTransition();
        // The transition's listeners are read from the private mListeners field and ended by hand,
        // instead of waiting for the transition to run.
        List<Transition.TransitionListener> listeners = ReflectionHelpers.getField(transition, "mListeners");
        // The loop iterates a copy because a listener may remove itself from the list when it
        // ends.
        for (Transition.TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onTransitionEnd(transition);
        }
        return profile;
    }
}
