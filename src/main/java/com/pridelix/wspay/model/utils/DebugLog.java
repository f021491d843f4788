/*
 * Thin wrapper over android.util.Log. String.valueOf turns a null msg into the text null before it
 * reaches Log.
 */
package com.pridelix.wspay.model.utils;

import android.util.Log;

/**
 * The SDK's log facade.
 */
public class DebugLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
