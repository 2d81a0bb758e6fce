/*
 * Holds the app's custom message permission name as a string constant.
 */
package com.tellevel.wink;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.tellevel.wink.permission.C2D_MESSAGE";
    }
}
