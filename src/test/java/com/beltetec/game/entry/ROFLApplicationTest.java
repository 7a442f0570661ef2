/*
 * Android creates the application before each test. The tests read Robolectric's log for what its
 * start did: which entries logged an init line and in what order, the values the ad SDK got, and
 * whether debug logging was turned on. One test rewrites the entry list in the manifest meta-data
 * and runs onCreate again.
 */
package com.beltetec.game.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.beltetec.game.analytics.td.Analytics;
import com.beltetec.game.common.ROFLUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Android creates ROFLApplication from the manifest before each test; these read what its start
 * handed to the entries and the SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class ROFLApplicationTest {
    /**
     * Messages logged under one tag, in order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The tag of every line starting with "init ", in log order, which tells which SDK started and
     * when.
     */
    private static List<String> starts() {
        List<String> starts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("init ")) {
                starts.add(item.tag);
            }
        }
        return starts;
    }

    @Test
    public void startReadsDebugAndRunsEntriesInOrder() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ROFLApplication);
        // Entries must start in manifest order, the ad SDK before analytics.
        assertEquals(List.of("TTAdSdk", "TalkingDataGA"), starts());
        // debugLog writes only while ROFLUtils debug is on, so finding this line proves the start
        // turned debug on.
        ROFLUtils.debugLog("debug is on");
        assertTrue(logs("ROFL").contains("debug is on"));
    }

    @Test
    public void entryNameThatIsNoClassIsSkipped() {
        Application application = RuntimeEnvironment.getApplication();
        // Replaces the entry list with a name that is no class, then the Analytics entry, joined
        // by a pipe.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
            .applicationInfo.metaData.putString("beltetec.entry", "com.beltetec.game.Missing|com.beltetec.game.analytics.td.Analytics");
        ShadowLog.clear();
        // Runs the start again. Only TalkingDataGA may log init, so the bad name is skipped and
        // the entry after it still runs.
        application.onCreate();
        assertEquals(List.of("TalkingDataGA"), starts());
    }

    @Test
    public void adSdkStartsWithManifestValues() {
        // The first TTAdSdk line is its init line, which carries the config's text.
        String config = logs("TTAdSdk").get(0);
        assertTrue(config, config.contains("appId=5001121") && config.contains("appName=Casual KO") && config.contains("debug=true"));
    }

    @Test
    public void analyticsStartsAndGivesDeviceIdAsPlayerId() {
        // The analytics init line must carry the exact app id and channel.
        assertEquals("init appId=A7C3E9F1B5D24C68 channel=official", logs("TalkingDataGA").get(0));
        Analytics analytics = new Analytics();
        analytics.onApplicationCreate(RuntimeEnvironment.getApplication(), false);
        String playerId = analytics.getPlayerId();
        assertNotNull(playerId);
        assertTrue(logs("TalkingDataGA").contains("profile " + playerId + " type=ANONYMOUS"));
        // A second instance must return the same player id as the first.
        Analytics again = new Analytics();
        again.onApplicationCreate(RuntimeEnvironment.getApplication(), false);
        assertEquals(playerId, again.getPlayerId());
    }
}
