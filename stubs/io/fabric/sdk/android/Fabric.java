/*
 * Stand-in for Fabric (a crash-reporting service is not rebuilt here): with() takes the kits and
 * reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric SINGLETON = new Fabric();

    public static Fabric with(Context context, Object... kits) {
        return SINGLETON;
    }
}
