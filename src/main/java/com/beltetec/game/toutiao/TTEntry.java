/*
 * Initializes the ad SDK once at application start, using an app id and app name read from
 * manifest meta-data. It is reached through the entry list that the application class walks.
 * Nothing is done per activity.
 */
package com.beltetec.game.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.beltetec.game.common.IEntry;

public class TTEntry implements IEntry {
    private static final String ROFL_TT_APPID = "beltetec.tt-appid";
    private static final String ROFL_TT_APPNAME = "beltetec.tt-appname";

    @Override
    public void onApplicationCreate(Context context, boolean debug)  {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The app id is stored in the manifest as an integer and passed on as decimal text. A
            // missing key reads as 0, which becomes "0".
            String appId = Integer.toString(appInfo.metaData.getInt(ROFL_TT_APPID));
            // A missing key gives null.
            String appName = appInfo.metaData.getString(ROFL_TT_APPNAME);

            TTAdSdk.init(context, new TTAdConfig.Builder()
			.appId(appId)
			.useTextureView(false)
			.appName(appName)
			.titleBarTheme(1)
			.allowShowNotify(true)
			.allowShowPageWhenScreenLock(true)
			.debug(debug)
			.directDownloadNetworkType(4, 1)
			.supportMultiProcess(true)
                        .needClearTaskReset()
                        .build());
        } catch (Exception e) {
            // Any failure, including missing meta-data, is only printed, and the SDK is left
            // uninitialized.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreate(Activity activity, boolean debug) {}
}
