/*
 * Shows a two-column grid of nearby users under a slider of the signed-in user's own photos, and
 * reloads the grid from the server whenever a position arrives. onCreate fills the slider, then
 * looks for a position: the last known GPS or network fix, or else one GPS update, each passed
 * through onLocationChanged to getNearbyUsers. A successful reply hides the shown cells through
 * the public clear flag, then after 300 ms swaps in the new list with a new adapter. Coming back
 * from a profile with RESULT_OK loads the list again.
 */
package com.tellevel.wink.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tellevel.wink.R;
import com.tellevel.wink.models.Users;
import com.tellevel.wink.singleton.VolleySingleton;
import com.tellevel.wink.ui.adapter.AdpImageSlider;
import com.tellevel.wink.ui.adapter.NearesUsersAdapter;
import com.tellevel.wink.utils.Constant;
import com.tellevel.wink.utils.Methods;
import com.tellevel.wink.utils.WebServices;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the user's own photos and the users near them.
 */
public class ActivityHome extends AppCompatActivity implements LocationListener {

    /**
     * Request code for the profile screen; onActivityResult reloads only for this code together
     * with RESULT_OK.
     */
    private static final int PROFILE_REQUEST = 20;

    /** While set, NearesUsersAdapter pops the bound cells out. */
    public boolean clear = false;
    private ActivityHome context;
    private RecyclerView recyclerView;
    /**
     * This list object is shared with the adapter. A reload replaces the reference together with a
     * new adapter, so positions from the adapter index the list being shown.
     */
    private ArrayList<Users> usersList = new ArrayList<>();
    /**
     * The last position received; getNearbyUsers reads it, so it must be set before any call.
     */
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The grid starts with an empty list until a reply arrives.
        recyclerView.setAdapter(new NearesUsersAdapter(context, usersList));

        AdpImageSlider banner = (AdpImageSlider) findViewById(R.id.banner);
        // Constant.userObj must already hold the signed-in user when this screen opens.
        banner.setSource(Constant.userObj.getImages()).startScroll();

        findLocation();
    }

    // The splash has asked for the location permission.
    @SuppressLint("MissingPermission")
    private void findLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Tries GPS first, then network. With neither, one GPS update is requested; a null looper
        // delivers it on this thread's looper.
        Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnown == null) {
            lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (lastKnown != null) {
            onLocationChanged(lastKnown);
        } else {
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        // Every new position triggers a full reload with the stored token.
        getNearbyUsers(Constant.userObj.getToken());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Sends the position and shows the users of the reply. No network or a refused request leaves
     * the list as it is.
     */
    private void getNearbyUsers(final String token) {
        // Without a network, isConnectTointernet has already shown its toast; nothing is sent and
        // the list stays as it is.
        if (!Methods.isConnectTointernet(context)) {
            return;
        }
        try {
            // The dialog is shown only after the request is queued, and both the reply path and
            // the error path dismiss it.
            final ProgressDialog dialog = Methods.getLoader(context);
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("latitude", location.getLatitude());
            jsonParams.put("longitude", location.getLongitude());

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebServices.getNearbyUsersCall(),
                    jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            dialog.dismiss();
                            try {
                                final ArrayList<Users> nearby = new ArrayList<>();
                                // A reply without a "users" array throws before clear is set, so
                                // the catch below shows the general error and leaves the list
                                // untouched.
                                JSONArray users = response.getJSONArray("users");
                                for (int i = 0; i < users.length(); i++) {
                                    nearby.add(new Users(users.getJSONObject(i)));
                                }
                                // The shown cells pop out, then the new list pops in: a new
                                // adapter starts its pop-in from the first cell.
                                clear = true;
                                // With clear set, rebinding makes the adapter hide the bound
                                // cells.
                                recyclerView.getAdapter().notifyDataSetChanged();
                                // After 300 ms the flag is reset before the new adapter binds, so
                                // the new cells show normally.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clear = false;
                                        usersList = nearby;
                                        recyclerView.setAdapter(new NearesUsersAdapter(context, usersList));
                                    }
                                }, 300);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Methods.showToast(context, true);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Shows the server's message or a no-answer toast; the list is not
                            // touched.
                            Methods.APIError(context, error);
                            dialog.dismiss();
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    // The token is passed in by the caller, so each reload sends the token current
                    // at that call.
                    headers.put("x-api-token", token);
                    headers.put("subtoken", "SUBTOKEN_PLACEHOLDER");
                    return headers;
                }
            };
            VolleySingleton.getInstance(context).addToRequestQueue(jsonObjReq);
            // The loader cannot be cancelled, so the screen stays blocked until a reply or an
            // error dismisses it.
            dialog.show();
        } catch (JSONException e) {
            // Only the two put calls above can raise this, and they run before anything is queued.
            e.printStackTrace();
            Methods.showToast(context, true);
        }
    }

    public void goToOtherProfleDetail(int position, CircleImageView userImage) {
        Intent intent = new Intent(context, ActivityOtherProfile.class);
        // The user goes as a serializable extra; the winked flag goes as its own extra.
        intent.putExtra("data", usersList.get(position));
        intent.putExtra("wink", usersList.get(position).isWinked());
        // Shares the tapped image under the transition name "image" for the shared-element
        // transition.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, userImage, "image");
        startActivityForResult(intent, PROFILE_REQUEST, options.toBundle());
    }

    // A wink or frown was sent: the list is loaded again.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PROFILE_REQUEST && resultCode == RESULT_OK) {
            getNearbyUsers(Constant.userObj.getToken());
        }
    }
}
