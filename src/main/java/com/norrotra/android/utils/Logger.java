/*
 * Thin pass-throughs to android.util.Log at the info and debug levels.
 */
package com.norrotra.android.utils;

import android.util.Log;

public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
