package com.beltetec.game.common;

import android.app.Activity;
import android.content.Context;

/**
 * Hooks called at application and activity creation, with the debug flag from the manifest.
 */
public interface IEntry {
    /**
     * Manifest meta-data key that names the entry class.
     */
    public static final String ROFL_ENTRY = "beltetec.entry"; // 融合类的名字

    void onApplicationCreate(Context context, boolean debug);

    void onActivityCreate(Activity activity, boolean debug);

}
