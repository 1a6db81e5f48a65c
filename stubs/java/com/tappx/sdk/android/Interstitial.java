/*
 * Stand-in for the interstitial ad service (ads are not served on this machine): it shows
 * nothing and only counts the requests it gets, with the last app key.
 */
package com.tappx.sdk.android;

import android.app.Activity;

public class Interstitial {
    public static int requests;
    public static String lastKey;

    public static void show(Activity activity, String appKey) {
        requests++;
        lastKey = appKey;
    }
}
