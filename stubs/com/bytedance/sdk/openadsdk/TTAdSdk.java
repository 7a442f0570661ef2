/*
 * Stand-in for the ad network's SDK, which no registry serves: it keeps the config it is started
 * with and hands out TTAdNative stand-ins. Not the real SDK.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    static final String TAG = "TTAdSdk";
    private static TTAdConfig sConfig;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        // This stub only keeps the config.
        sConfig = config;
        Log.i(TAG, "init " + config);
    }

    static boolean isInitialised() {
        return sConfig != null;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
