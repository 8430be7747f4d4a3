/*
 * Writes info and verbose logs under the tag "bc". String.valueOf turns a null message into the
 * text "null".
 */
package com.talvonex.bc.utils;

import android.util.Log;

/**
 * Log lines under the app's tag.
 */
public class L {
    private static final String TAG = "bc";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /**
     * The tag argument is prefixed to the message; the log tag itself stays "bc".
     */
    public static void v(String tag, String msg) {
        Log.v(TAG, tag + msg);
    }
}
