/*
 * Reads the app's manifest meta-data on startup, sets the global debug flag, then loads each class
 * named in a pipe-separated entry list by reflection and calls its onApplicationCreate with that
 * flag, in list order. MultiDex is installed earlier, in attachBaseContext.
 */
package com.beltetec.game.entry;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.beltetec.game.common.IEntry;
import com.beltetec.game.common.ROFLUtils;

/**
 * Reads manifest meta-data at startup and hands the application to each entry class listed under
 * "beltetec.entry".
 */
public class ROFLApplication extends Application {
    private static final String ROFL_DEBUG = "beltetec.debug";

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // GET_META_DATA is needed for metaData to be filled in. If the manifest has no
            // meta-data at all, the next line throws, and the outer catch logs it and skips every
            // entry.
            ApplicationInfo appInfo =  this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key reads as false.
            boolean isDebug = appInfo.metaData.getBoolean(ROFL_DEBUG);
            ROFLUtils.setDebug(isDebug);

            String entryClass = appInfo.metaData.getString(IEntry.ROFL_ENTRY);
            if (entryClass != null) {
                // The pipe is escaped because split takes a regex. For example, "a.B|c.D" gives
                // two classes, created in that order.
                String[] entryClassArr = entryClass.split("\\|");
                for (String cls : entryClassArr) {
                    // Only an unknown class name is skipped here. A failed newInstance or cast
                    // reaches the outer catch and stops the remaining entries.
                    try {
                        Class entry = Class.forName(cls);
                        if (entry != null) {
                            IEntry ientry = (IEntry)entry.newInstance();
                            ientry.onApplicationCreate(this, isDebug);
                        }
                    } catch (ClassNotFoundException e) {} 
                }
            } else {
                ROFLUtils.errorLog("appInfo.metaData.getString(ROFL_ENTRY) is null." + IEntry.ROFL_ENTRY);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            ROFLUtils.errorLog("this.getPackageManager().getApplicationInfo error." + e.toString());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Running before onCreate makes classes in secondary dex files loadable when the entries
        // are looked up by name.
        MultiDex.install(this);
    }
}
