package com.tellevel.wink.singleton;

import android.content.Context;

import io.realm.Realm;

/**
 * Hands out the app's one open Realm.
 */
public class RealmSingleton {

    public static Realm getIntance(Context context) {
        Realm.init(context);
        return Realm.getDefaultInstance();
    }
}
