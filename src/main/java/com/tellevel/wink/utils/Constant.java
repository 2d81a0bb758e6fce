package com.tellevel.wink.utils;

import android.content.SharedPreferences;

import com.tellevel.wink.models.UserObj;

/**
 * Values shared by every screen.
 */
public class Constant {

    /** The "wink_key" preferences, set by ActivitySplash. */
    public static SharedPreferences sp;

    /** The stored user (objectId 1). */
    public static UserObj userObj;
}
