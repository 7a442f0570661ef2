/*
 * Stand-in for the analytics SDK, which no registry serves: it keeps the app id and channel it is
 * started with and writes each event it receives to the log instead of sending it. Not the real SDK.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class TalkingDataGA {
    static final String TAG = "TalkingDataGA";
    private static final String PREFERENCES = "tdga";
    private static final String DEVICE_ID = "deviceId";
    private static String sAppId;

    private TalkingDataGA() {
    }

    /**
     * The context is ignored here; the SDK needs it to start.
     */
    public static void init(Context context, String appId, String channel) {
        sAppId = appId;
        Log.i(TAG, "init appId=" + appId + " channel=" + channel);
    }

    /**
     * An id made once on this device and kept in its preferences.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        record("event " + eventId + " " + new TreeMap<>(eventData));
    }

    /**
     * Events before init are dropped, as the SDK has nowhere to send them.
     */
    static void record(String event) {
        if (sAppId == null) {
            Log.e(TAG, "not initialised, dropped " + event);
            return;
        }
        Log.i(TAG, event);
    }
}
