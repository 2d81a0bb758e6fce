package com.tellevel.wink.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.wink.R;
import com.tellevel.wink.singleton.RealmSingleton;
import com.tellevel.wink.utils.Constant;
import com.tellevel.wink.utils.Methods;

import io.realm.Realm;

/**
 * Colour choice before the login: the colour picked is stored as the stored user's colour.
 */
public class ActivitySelectColor extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_color);
        ViewGroup colorList = (ViewGroup) findViewById(R.id.colorList);
        for (int i = 0; i < colorList.getChildCount(); i++) {
            colorList.getChildAt(i).setOnClickListener(this);
        }
    }

    // Each choice carries its colour code as its tag.
    @Override
    public void onClick(View view) {
        Realm realm = RealmSingleton.getIntance(this);
        realm.beginTransaction();
        Constant.userObj.setColor((String) view.getTag());
        realm.commitTransaction();
        Methods.startNewActivity(this, ActivityLogin.class, false);
    }
}
