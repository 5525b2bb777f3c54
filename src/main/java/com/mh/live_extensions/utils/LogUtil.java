/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.mh.live_extensions.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LiveExtensions";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
