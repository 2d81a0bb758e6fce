/*
 * Shows another user's profile so the viewer can wink or frown at them, then sends that choice to
 * a server. When the shared-element enter transition ends, a circular reveal shows the background,
 * and when the reveal ends the user's details are fetched and loadUserDetails fills the text
 * fields and may show a one-time hint. showBlurryImage, when called, fades in the avatar and
 * enters the wink state. Long presses move between the wink, frown and hidden states held in
 * isWinking and isfrowning, and the swipe-back gesture is enabled only in the wink or frown state.
 * Completing the swipe posts the current choice and closes with RESULT_OK, while back presses
 * first play a reverse reveal, gated by the done flag.
 */
package com.tellevel.wink.ui.activity;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.tellevel.wink.R;
import com.tellevel.wink.custom.SwipeBackLayout;
import com.tellevel.wink.models.Users;
import com.tellevel.wink.singleton.RealmSingleton;
import com.tellevel.wink.singleton.VolleySingleton;
import com.tellevel.wink.ui.adapter.AdpImageSliderOther;
import com.tellevel.wink.utils.Constant;
import com.tellevel.wink.utils.Methods;
import com.tellevel.wink.utils.WebServices;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOtherProfile extends AppCompatActivity {
    private SwipeBackLayout swipeLayout;
    public CircleImageView animationImage;
    private ImageView winkFrownImage;
    private TextView imageBG;
    public FrameLayout bgLayout;
    private TextView tvSnapChat, tvBirthDay, tvUserName;
    private RoundCornerIndicaor indicator;
    private AdpImageSliderOther banner;
    private Users userObj;
    private LinearLayout rectangleBox;
    public boolean iswiked = false;
    /**
     * Holds this activity and serves as the Context for dialogs, animations, Volley queues and
     * Realm.
     */
    private ActivityOtherProfile context;
    /**
     * Guards the reveal so it runs only on the first end of the enter transition.
     */
    boolean isFirst = true;
    /**
     * Stays false until animateRevealHide finishes; onBackPressed reads it to choose between
     * playing the hide reveal and really leaving.
     */
    boolean done = false;

    /**
     * At most one of these is true; both false means the wink/frown overlay is hidden.
     * postWinkAndFrown sends "wink" only when isWinking is true and sends "frown" in every other
     * state.
     */
    public boolean isWinking = false, isfrowning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_profile);
        context = this;
        // The caller must pass a Users object under "data" whose image list is non-null, because
        // the slider setup below dereferences it at once.
        userObj = (Users) getIntent().getSerializableExtra("data");

        swipeLayout = (SwipeBackLayout) findViewById(R.id.swipeLayout);
        animationImage = (CircleImageView) findViewById(R.id.animationImage);
        winkFrownImage = (ImageView) findViewById(R.id.winkFrownImage);
        imageBG = (TextView) findViewById(R.id.imageBG);
        bgLayout = (FrameLayout) findViewById(R.id.bgLayout);
        tvSnapChat = (TextView) findViewById(R.id.tvSnapChat);
        tvBirthDay = (TextView) findViewById(R.id.tvBirthDay);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        rectangleBox = (LinearLayout) findViewById(R.id.rectangleBox);

        banner = (AdpImageSliderOther) findViewById(R.id.banner_circle);
        // The slider is filled from the intent's copy of the user and is rebuilt in
        // loadUserDetails after the network refresh.
        banner.setSource(userObj.getImages()).startScroll();
        indicator = (RoundCornerIndicaor) findViewById(R.id.indicator_circle);
        indicator.setViewPager(banner.getViewPager(), userObj.getImages().size());
        // With exactly one image the page indicator is hidden; any other count leaves it visible.
        if (userObj.getImages().size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }

        tvUserName.setText(userObj.getUserName());


        // Swiping back stays off until doWinkAnimation turns it on, so the profile can only be
        // pulled away once a wink or frown is showing; hideAnimationViews turns it off again.
        swipeLayout.setEnablePullToBack(false);
        swipeLayout.setFinishAnchor(300);
        swipeLayout.setOnSwipeCompletedListener(new SwipeBackLayout.SwipeCompletedListner() {
            @Override
            public void onSwapCompleted() {
                // Uses the logged-in user's token from Constant.userObj and queues the request,
                // then hides the back arrow and finishes with RESULT_OK and a fade 500 ms later.
                postWinkAndFrown(Constant.userObj.getToken());
                findViewById(R.id.back_arrow).setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent());
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }, 500);
            }
        });

        if (userObj.isWinked()) {
            iswiked = true;
        } else {
            iswiked = false;
        }

        // The Snapchat field is made visible only when the caller passes "wink" as true; otherwise
        // it keeps the layout's visibility.
        if (getIntent().getExtras().getBoolean("wink", false)) {
            tvSnapChat.setVisibility(View.VISIBLE);
        }


        // Color.parseColor throws for a code it cannot parse, and in that case both backgrounds
        // fall back to one fixed colour.
        try {
            setCircleBackgroud(userObj.getColor());
            setUserBackgroud(userObj.getColor());
        } catch (Exception ex) {
            setCircleBackgroud("#FF4351");
            setUserBackgroud("#FF4351");
        }
        // A long press while winking switches to a frown; while frowning it hides the overlay
        animationImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isWinking || isfrowning) {
                    if (context.isWinking) {
                        doFrownAnimation();
                    } else {
                        hideAnimationViews();
                    }
                }
                // Returning false leaves the long click unconsumed; with neither flag set the
                // press does nothing.
                return false;
            }
        });


        Transition enterTransition = getWindow().getSharedElementEnterTransition();
        enterTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // onTransitionEnd can fire more than once, so isFirst keeps the reveal and the
                // detail fetch it triggers from repeating.
                if (isFirst) {
                    animateRevealShow(bgLayout);
                }
                isFirst = false;
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });

        // The cross button goes through onBackPressed, so it gets the same reveal-hide exit as the
        // system back key.
        findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Grows a circle from the top edge at the horizontal midpoint, from radius 0 to the larger
     * side; for a view at left 0, right 1080, height 1920 the centre is x 540, y 0 and the end
     * radius is 1920.
     */
    private void animateRevealShow(View viewRoot) {
        int coardX = (viewRoot.getLeft() + viewRoot.getRight()) / 2;
        Animator anim =
                ViewAnimationUtils.createCircularReveal(viewRoot, coardX, 0, 0, Math.max(viewRoot.getWidth(), viewRoot.getHeight()));
        // The view is made visible before the animation starts so the growing circle is drawn.
        viewRoot.setVisibility(View.VISIBLE);
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Details are fetched only when a connection is available; otherwise the fields
                // keep the values set in onCreate.
                if (Methods.isConnectTointernet(context)) {
                    getUserDetails(Constant.userObj.getToken());
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.start();
    }

    /**
     * Runs the reveal in reverse, shrinking the circle from the larger side down to 0.
     */
    private void animateRevealHide(final View viewRoot) {
        int coardX = (viewRoot.getLeft() + viewRoot.getRight()) / 2;
        Animator anim =
                ViewAnimationUtils.createCircularReveal(viewRoot, coardX, 0, Math.max(viewRoot.getWidth(), viewRoot.getHeight()), 0);
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                viewRoot.setVisibility(View.INVISIBLE);
                // Setting done before calling onBackPressed makes that call go to the default back
                // handling instead of starting another hide reveal.
                done = true;
                onBackPressed();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.start();
    }

    @Override
    public void onBackPressed() {
        // The first back press only starts the hide reveal; leaving happens when that animation
        // ends.
        if (!done) {
            animateRevealHide(bgLayout);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Paints the details box with the user's colour and 20 dp rounded corners.
     */
    private void setUserBackgroud(String colorCode) {

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(Methods.DPtoPIXEL(context, 20));
        shape.setColor(Color.parseColor(colorCode));
        rectangleBox.setBackground(shape);
    }

    private void setCircleBackgroud(String colorCode) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable clamps the corner radius to half the shorter side, so a 500 dp radius
        // draws a circle or pill for any view under 1000 dp on a side.
        shape.setCornerRadius(Methods.DPtoPIXEL(context, 500));
        shape.setColor(Color.parseColor(colorCode));
        imageBG.setBackground(shape);
    }


    /**
     * Fades the avatar in and, when the fade ends, starts the wink state through doWinkAnimation.
     */
    public void showBlurryImage() {
        animationImage.setVisibility(View.VISIBLE);
        Animation fadeinAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        animationImage.startAnimation(fadeinAnimation);
        fadeinAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doWinkAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Switches to the frown state at once, so a swipe completed during the animation already posts
     * a frown. The icon pops out, is swapped for the frown image when that ends, then pops back
     * in.
     */
    public void doFrownAnimation() {
        isWinking = false;
        isfrowning = true;
        Animation popoutAnimation = AnimationUtils.loadAnimation(context, R.anim.popout_fast);
        winkFrownImage.startAnimation(popoutAnimation);
        popoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                winkFrownImage.setImageResource(R.drawable.frownicon);
                Animation popinAnimation = AnimationUtils.loadAnimation(context, R.anim.popin_fast);
                winkFrownImage.startAnimation(popinAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shows the wink icon with a pop-in, marks the wink state and enables swiping back so the wink
     * can be sent.
     */
    public void doWinkAnimation() {
        winkFrownImage.setVisibility(View.VISIBLE);
        winkFrownImage.setImageResource(R.drawable.winkicon);
        Animation popinAnimation = AnimationUtils.loadAnimation(context, R.anim.popin_fast);
        winkFrownImage.startAnimation(popinAnimation);
        isWinking = true;
        isfrowning = false;
        swipeLayout.setEnablePullToBack(true);
    }

    /**
     * Clears both flags and disables swiping first, then pops the icon out, and after that fades
     * the avatar out. Each view is set to GONE only when its own animation ends.
     */
    public void hideAnimationViews() {
        isWinking = false;
        isfrowning = false;
        swipeLayout.setEnablePullToBack(false);
        Animation popoutAnimation = AnimationUtils.loadAnimation(context, R.anim.popout_fast);
        winkFrownImage.startAnimation(popoutAnimation);
        popoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                winkFrownImage.setVisibility(View.GONE);
                Animation fadeoutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                animationImage.startAnimation(fadeoutAnimation);
                fadeoutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animationImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Fills birthday and Snapchat from the refreshed user and rebuilds the slider and indicator
     * from its image list.
     */
    private void loadUserDetails() {
        tvBirthDay.setText(userObj.getBirthday());
        tvSnapChat.setText(userObj.getSnapchat());

        banner = (AdpImageSliderOther) findViewById(R.id.banner_circle);
        banner.setSource(userObj.getImages()).startScroll();
        indicator = (RoundCornerIndicaor) findViewById(R.id.indicator_circle);
        indicator.setViewPager(banner.getViewPager(), userObj.getImages().size());
        if (userObj.getImages().size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }


        // The hint is shown only while the logged-in user's flag is false. The dialog cannot be
        // cancelled, so it closes only through OK, which stores the flag.
        if (!Constant.userObj.isMessageShowen()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Wink");
            alertDialog.setMessage("To send a wink, simply press and hold on the person’s profile picture. After that pull their profile down and launch it!");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The flag is changed between beginTransaction and commitTransaction so Realm
                    // writes it.
                    Realm realm = RealmSingleton.getIntance(context);
                    realm.beginTransaction();
                    Constant.userObj.setMessageShowen(true);
                    realm.commitTransaction();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * GETs the single-user endpoint with the profile's id appended, showing a loader that both the
     * success and the error path dismiss. On success userObj is replaced by the parsed response
     * and the views are refilled; a parse failure is only printed, so the previous user and fields
     * stay.
     */
    private void getUserDetails(final String token) {
        final ProgressDialog dialog = Methods.getLoader(context);
        Log.e("abc", "UsrDetailCall: " + WebServices.getSingleUserCall() + userObj.getUser_id());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                WebServices.getSingleUserCall() + userObj.getUser_id(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        dialog.dismiss();
                        try {
                            userObj = new Users(new JSONObject(response));
                            loadUserDetails();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Methods.APIError(context, error);
                dialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("x-api-token", token);
                params.put("subtoken", "SUBTOKEN_PLACEHOLDER");
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        // Volley delivers responses on the main thread after this returns, so the loader is
        // already showing when a callback dismisses it.
        dialog.show();

    }

    /**
     * Posts a JSON body with winked_at set to the profile's user id and wink_type set to "wink"
     * when isWinking is true or "frown" in every other state. A successful response shows the
     * server's "msg" value as a toast.
     */
    private void postWinkAndFrown(final String token) {

        try {
            JSONObject jsonParams = new JSONObject();
            if (isWinking) {
                jsonParams.put("winked_at", userObj.getUser_id());
                jsonParams.put("wink_type", "wink");
            } else {
                jsonParams.put("winked_at", userObj.getUser_id());
                jsonParams.put("wink_type", "frown");
            }

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    WebServices.getUserInteractUrl(), jsonParams,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Methods.showToast(context, response.optString("msg"));
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    // Marks the body as UTF-8 JSON and sends the same token and subtoken headers
                    // as the detail request.
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("x-api-token", token);
                    headers.put("subtoken", "SUBTOKEN_PLACEHOLDER");
                    return headers;
                }

            };
            // The application context is passed to the queue here.
            VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
