package com.beltetec.game.common;

import android.util.Log;

/**
 * Logging for the whole project under one tag; debug lines are written only while debug is on.
 */
public class ROFLUtils {
    private static final String TAG = "ROFL";
    /**
     * Off until setDebug(true); until then, debug lines are dropped.
     */
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void debugLog(String message) {
        if (sDebug) {
            Log.d(TAG, message);
        }
    }

    public static void errorLog(String message) {
        // Errors are logged whether or not debug is on.
        Log.e(TAG, message);
    }
}
