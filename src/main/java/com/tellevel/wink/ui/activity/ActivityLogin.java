/*
 * Runs a two-step phone login: the user enters a number, then a passcode, each in a fragment
 * inside R.id.fragmentContaner. The next arrow checks the shown fragment and posts that step's
 * request through the shared Volley queue. The login response gives a user_id, which callPasscode
 * appends to the same endpoint, so the passcode call depends on callLogin having succeeded first.
 * The passcode response fills the shared Constant.userObj, replaces the UserImages stored in
 * Realm, saves the token in SharedPreferences and then opens ActivityHome. selectedFragment has to
 * track which step is shown, because onClick and onBackPressed both branch on it.
 */
package com.tellevel.wink.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tellevel.wink.R;
import com.tellevel.wink.models.UserImages;
import com.tellevel.wink.singleton.RealmSingleton;
import com.tellevel.wink.singleton.VolleySingleton;
import com.tellevel.wink.ui.fragment.FragmentNumber;
import com.tellevel.wink.ui.fragment.FragmentPasscode;
import com.tellevel.wink.utils.Constant;
import com.tellevel.wink.utils.Methods;
import com.tellevel.wink.utils.WebServices;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity implements View.OnClickListener {


    /**
     * Tapping it checks the current step and, if the input is valid and the device is online,
     * sends that step's request.
     */
    private ImageView arrow_next;
    public ImageView arrow_previous;
    /**
     * Must match the fragment in R.id.fragmentContaner, because the casts in
     * nextFragmentAfterValidation depend on it. It is set when a fragment is attached, and back
     * to NUMBER when the passcode step is popped.
     */
    public Fragments selectedFragment;
    /**
     * This activity itself, used both as the Context for helpers and as the click listener for
     * both arrows.
     */
    private ActivityLogin context;
    private FrameLayout layMain;
    /**
     * Passed to every attachFragment call, so both login steps are attached under the same key.
     */
    private final String fragmentKey = "login";
    /**
     * Empty until the login response supplies user_id; callPasscode puts it at the end of its URL.
     */
    private String userID = "";

    @Override
    public void onClick(View view) {

        // Views are compared by reference, so only the two arrows wired in onCreate do anything
        // here.
        if (view == arrow_next) {
            nextFragmentAfterValidation();
        } else if (view == arrow_previous) {
            onBackPressed();
        }
    }

    private void nextFragmentAfterValidation() {
        // selectedFragment is set in onCreate before any click can be handled. The cast below
        // relies on it naming the fragment that is actually in the container.
        if (selectedFragment.equals(Fragments.NUMBER)) {
            FragmentNumber fragmentNumber = (FragmentNumber) getSupportFragmentManager().findFragmentById(R.id.fragmentContaner);
            if (fragmentNumber.isValidate()) {
                // When the connectivity check fails, nothing is sent from here and the user stays
                // on the number step.
                if (Methods.isConnectTointernet(context))
                    callLogin(fragmentNumber.phoneNumber);
            } else {
                // Invalid input sends no request; the whole layout shakes instead.
                Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
                layMain.startAnimation(shakeAnimation);
            }
        } else if (selectedFragment.equals(Fragments.PASSCODE)) {
            FragmentPasscode fragmentPascode = (FragmentPasscode) getSupportFragmentManager().findFragmentById(R.id.fragmentContaner);
            if (fragmentPascode.isValidate()) {
                if (Methods.isConnectTointernet(context))
                    callPasscode(fragmentPascode.ediCode.getText().toString());
            } else {
                Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
                layMain.startAnimation(shakeAnimation);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        arrow_next = (ImageView) findViewById(R.id.arrow_next);
        arrow_previous = (ImageView) findViewById(R.id.arrow_previous);
        layMain = (FrameLayout) findViewById(R.id.layMain);

        arrow_next.setOnClickListener(context);
        arrow_previous.setOnClickListener(context);


        // The login always starts on the number step.
        Methods.attachFragment(context, new FragmentNumber(), R.id.fragmentContaner, true, fragmentKey);
        selectedFragment = Fragments.NUMBER;

    }

    private void callLogin(final String phoneNumber) {

        try {
            // The dialog is created before the request and shown only after the request is queued.
            // Each listener dismisses it, whether the call succeeds or fails.
            final ProgressDialog dialog = Methods.getLoader(context);
            JSONObject jsonParams = new JSONObject();
            // Request body is {"phone_number": <entered number>}.
            jsonParams.put("phone_number", phoneNumber);


            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebServices.getLoginCall(),
                    jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A response without user_id throws here, so the passcode fragment
                                // is never attached and a toast is shown instead.
                                userID = response.getString("user_id");
                                // The step moves to the passcode only after a user_id has been
                                // stored.
                                Methods.attachFragment(context, new FragmentPasscode(), R.id.fragmentContaner, true, fragmentKey);
                                selectedFragment = Fragments.PASSCODE;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Methods.showToast(context, true);
                            }
                            // Runs after both the success path and the parse-failure path.
                            dialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP failures go to the shared APIError handler; no
                            // fragment change happens.
                            Methods.APIError(context, error);
                            dialog.dismiss();
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    HashMap<String, String> headers = new HashMap<>();
                    // Both calls in this class send the same two headers: a JSON content type and
                    // a fixed subtoken.
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("subtoken", "SUBTOKEN_PLACEHOLDER");

                    return headers;
                }
            };
            // Volley runs the request off the main thread and delivers the listener callbacks back
            // on the main thread, so the UI work inside them is allowed.
            VolleySingleton.getInstance(context).addToRequestQueue(jsonObjReq);
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
            Methods.showToast(context, true);
        } catch (Exception e) {
            e.printStackTrace();
            Methods.showToast(context, true);
        }

    }

    private void callPasscode(final String code) {

        try {
            final ProgressDialog dialog = Methods.getLoader(context);
            JSONObject jsonParams = new JSONObject();
            // Request body is {"code": <entered passcode>}.
            jsonParams.put("code", code);

            // The user_id from the login step is appended as a path segment; with userID "42",
            // "/42" is added to the login URL.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebServices.getLoginCall() + "/" + userID,
                    jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("abc", "Login response received");
                            // Every Realm change below happens inside one transaction, which the
                            // finally block commits.
                            Realm realm = RealmSingleton.getIntance(context);
                            realm.beginTransaction();


                            // Stored UserImages are removed first, so after a successful parse
                            // only the three created below remain.
                            realm.where(UserImages.class).findAll().deleteAllFromRealm();
                            try {
                                JSONObject userObj = response.getJSONObject("user");
                                String birthday = userObj.optString("birthday", "");
                                Constant.userObj.setLogin(true);
                                Constant.userObj.setToken(response.optString("token", ""));
                                Constant.userObj.setActive(response.optBoolean("is_active", false));
                                Constant.userObj.setVerified(response.optBoolean("is_verified", false));
                                // Only the date part before "T" is passed on;
                                // "1990-05-01T00:00:00" becomes "1990-05-01", and
                                // getAgeFromBirthDate turns that into the stored value. If that
                                // call throws, an empty string is stored instead.
                                if (birthday.length() > 0 && birthday.contains("T")) {
                                    try {
                                        Constant.userObj.setBirthday(Methods.getAgeFromBirthDate(birthday.split("T")[0]));
                                    } catch (Exception e) {
                                        Constant.userObj.setBirthday("");
                                        e.printStackTrace();
                                    }
                                } else
                                    Constant.userObj.setBirthday("");

                                // A "#" is added when the color has none: "ff0000" becomes
                                // "#ff0000", while "#ff0000" is kept as it is.
                                if(userObj.optString("color", "").contains("#"))
                                Constant.userObj.setColor(userObj.optString("color", ""));
                                else
                                Constant.userObj.setColor("#"+userObj.optString("color", ""));
                                Constant.userObj.setGender(userObj.optString("gender", ""));
                                Constant.userObj.setGps_updated(userObj.optString("gps_updated", ""));
                                Constant.userObj.setViews(userObj.optInt("views", 0));
                                Constant.userObj.setSnapchat(userObj.optString("snapchat", ""));
                                Constant.userObj.setUser_id(userObj.optString("_id", ""));
                                Constant.userObj.setUserName(userObj.optString("name", ""));
                                // getJSONObject throws when "visibility" is missing. That skips
                                // the images, token and navigation; the fields already set above
                                // stay set, but the login flag is cleared again.
                                Constant.userObj.setVisibleFemale(userObj.getJSONObject("visibility").optBoolean("female", false));
                                Constant.userObj.setVisibleMale(userObj.getJSONObject("visibility").optBoolean("male", false));
                                Constant.userObj.setVisibleMe(userObj.getJSONObject("visibility").optBoolean("me", false));

                                JSONArray userImages = userObj.optJSONArray("images");
                                if (userImages != null) {
                                    // Exactly three image slots are created, however many entries
                                    // the array has.
                                    for (int i = 0; i < 3; i++) {

                                        UserImages imageObj = realm.createObject(UserImages.class);
                                        try {
                                            // getString throws when the array is shorter than
                                            // three, so a two-element array leaves the third slot
                                            // as an empty string.
                                            String imageBase64 = userImages.getString(i);
                                            imageObj.setImage64BitString(imageBase64);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            imageObj.setImage64BitString("");
                                        }
                                        // Each new Realm object is added to the end of the shared
                                        // user's image list.
                                        Constant.userObj.getImages().add(imageObj);
                                    }
                                } else {
                                    // With no images array, three empty slots are still created,
                                    // so the list gets three entries either way.
                                    UserImages imageObj = realm.createObject(UserImages.class);
                                    imageObj.setImage64BitString("");

                                    UserImages imageObj2 = realm.createObject(UserImages.class);
                                    imageObj2.setImage64BitString("");

                                    UserImages imageObj3 = realm.createObject(UserImages.class);
                                    imageObj3.setImage64BitString("");

                                    Constant.userObj.getImages().add(imageObj);
                                    Constant.userObj.getImages().add(imageObj2);
                                    Constant.userObj.getImages().add(imageObj3);
                                }
                                // commit() writes the token synchronously, before the move to the
                                // home screen is scheduled.
                                SharedPreferences.Editor editor = getSharedPreferences("wink_key", Context.MODE_PRIVATE).edit();
                                editor.putString("apitoken", Constant.userObj.getToken());
                                editor.commit();



                                // Scheduled half a second later, so it runs after the finally
                                // block has committed the transaction and dismissed the dialog.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // layMain is shared with the next screen under the
                                        // transition name "image".
                                        Pair<View, String> p1 = Pair.create((View) layMain, "image");
                                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                                context, p1);

                                        Intent intent = new Intent(context, ActivityHome.class);
                                        // Clearing the task removes the login screen, so pressing
                                        // back on the home screen cannot return to it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent, options.toBundle());
                                        finish();
                                    }
                                }, 500);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Any field already set above keeps its value; only the login flag
                                // is switched off.
                                Constant.userObj.setLogin(false);
                                Methods.showToast(context, true);
                            } finally {
                                // The commit sits in finally so both the success path and the
                                // JSONException path end the transaction. When parsing fails, the
                                // deletion made at the start is therefore still committed.
                                if (realm.isInTransaction())
                                    realm.commitTransaction();
                                dialog.dismiss();
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Methods.APIError(context, error);
                            dialog.dismiss();
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("subtoken", "SUBTOKEN_PLACEHOLDER");
                    return params;
                }
            };
            VolleySingleton.getInstance(context).addToRequestQueue(jsonObjReq);
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
            Methods.showToast(context, true);
        } catch (Exception e) {
            e.printStackTrace();
            Methods.showToast(context, true);
        }

    }

    @Override
    public void onBackPressed() {
        // More than one back-stack entry means the passcode step is shown; popping it returns to
        // the number step, and selectedFragment is reset to NUMBER to match.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
            selectedFragment = Fragments.NUMBER;
        } else {
            finish();
            // From the number step, back closes the login screen with a fade.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * The two login steps that selectedFragment can name.
     */
    public enum Fragments {
        NUMBER, PASSCODE
    }
}
