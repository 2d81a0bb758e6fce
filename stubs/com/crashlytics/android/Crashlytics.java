/*
 * Stand-in for Crashlytics (a crash-reporting service is not rebuilt here): the kit that
 * ActivitySplash hands to Fabric.with; it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
