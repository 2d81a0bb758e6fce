/*
 * Starts the app by setting up crash reporting, the Realm instance and the "wink_key" preferences,
 * then loading the stored UserObj with objectId 1 into Constant.userObj for other screens to
 * share. On a first run that row is created with login off and a dialog explains the location
 * request before it is made; otherwise the location permissions are checked at once. With the
 * permission held or granted, a logged-in user goes to ActivityHome and any other user goes to
 * ActivitySelectColor, while a denial shows a toast and ends the activity.
 */
package com.tellevel.wink.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.tellevel.wink.R;
import com.tellevel.wink.models.UserObj;
import com.tellevel.wink.singleton.RealmSingleton;
import com.tellevel.wink.utils.Constant;
import com.tellevel.wink.utils.Methods;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

public class ActivitySplash extends AppCompatActivity {

    private ActivitySplash context;
    private Realm realm;
    /**
     * Request code sent with every location permission request and matched in
     * onRequestPermissionsResult; results that carry any other code are ignored there.
     */
    private int LOCATION_PERMISSION_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        context = this;
        realm = RealmSingleton.getIntance(context);
        Constant.sp = getSharedPreferences("wink_key", MODE_PRIVATE);

        // A failing query shows a toast and ends the activity; the return is needed because
        // finish() does not stop the rest of onCreate from running.
        try {
            Constant.userObj = realm.where(UserObj.class).equalTo("objectId", 1).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
            Methods.showToast(context, true);
            finish();
            return;
        }

        if (Constant.userObj == null) {
            createAppObject();
            showLocationDialog();
        } else {

            // By Java precedence this reads as (API above 21 and coarse missing) or fine missing,
            // so a missing fine permission triggers the request on any API level.
            if (Build.VERSION.SDK_INT > 21 && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
            } else {
                if (Constant.userObj.isLogin()) {
                    startNextActivity(ActivityHome.class);
                } else {
                    startNextActivity(ActivitySelectColor.class);
                }
            }
        }
    }

    // Explains the location use before asking for the permission
    private void showLocationDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("GPS Location");
        alertDialog.setMessage("Wink ;) would like to use your GPS location to find other users nearby.\n\nFollowing this screen please press 'OK'");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT > 21 && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
                } else {
                    // Only reached on a first run, where the new row has login off, so the color
                    // screen is the destination.
                    startNextActivity(ActivitySelectColor.class);
                }
            }
        });
        // Not cancelable, so only OK closes the dialog and the flow always moves on to the
        // permission request or the next screen.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == LOCATION_PERMISSION_CODE) {
            // Only the first result is read, which is the fine location entry given the order of
            // the requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Routes by the stored login state, as a start with the permission held does.
                if (Constant.userObj.isLogin()) {
                    startNextActivity(ActivityHome.class);
                } else {
                    startNextActivity(ActivitySelectColor.class);
                }
            } else {
                Methods.showToast(context, "PLease allow location permission for this app");
                finish();
            }
        }
    }

    // start next activity
    private void startNextActivity(Class<?> mClass) {
        Methods.startNewActivity(context, mClass, true);
    }

    //Create Object In Realm
    private void createAppObject() {
        // The row is written with copyToRealmOrUpdate inside a transaction, so an existing row
        // with objectId 1 is overwritten rather than duplicated.
        UserObj userObj = new UserObj();
        userObj.setObjectId(1);
        userObj.setLogin(false);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(userObj);
        realm.commitTransaction();
        // Re-reads the stored row so Constant.userObj holds the Realm-managed object rather than
        // the local instance built above.
        Constant.userObj = realm.where(UserObj.class).equalTo("objectId", 1).findFirst();
    }
}
