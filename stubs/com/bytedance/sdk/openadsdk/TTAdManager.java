/*
 * Stand-in for the ad network SDK's ad manager: creates the TTAdNative stand-in that loads ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
