/*
 * Thin wrappers over android.util.Log. Every method except errorTagged writes under the tag
 * "messenger". The three methods that take a Throwable add its stack trace, and e passes an empty
 * message.
 */
package org.normebex.messenger;

import android.util.Log;

public class FileLog {

    private static final String TAG = "messenger";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void errorTrace(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void errorTagged(String tag, String message) {
        Log.e(tag, message);
    }
}
