/*
 * Thin wrappers over Log.d; the one-argument form uses a fixed app-wide tag.
 */
package com.galvavia.password.module.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "PassWord";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
