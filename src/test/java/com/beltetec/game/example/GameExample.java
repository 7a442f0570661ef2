/*
 * Runs one scripted session and prints it rather than asserting anything. It prints the start-up
 * logs, then mirrors every later log line to standard output among its own game: lines. After
 * hooking each manifest entry into a fresh activity, it initialises ads for one network and shows
 * a banner, an interstitial and a rewarded video. It then hides the banner and sends missions and
 * a custom event through a new Analytics.
 */
package com.beltetec.game.example;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.beltetec.game.analytics.td.Analytics;
import com.beltetec.game.common.AdsHelper;
import com.beltetec.game.common.IEntry;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the game's part, as the engine's activity does: Android (Robolectric) has started the
 * application from the manifest; the activity hooks the entries, drives AdsHelper with messages and
 * sends analytics. Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private static final String KEY = "toutiao";
    /**
     * One network with two banner ids and one id for each other ad type.
     */
    private static final String ADS = "{\"adsDatas\":[{\"key\":\"toutiao\",\"appid\":\"5001121\","
        + "\"bannerAds\":{\"adsIds\":[\"945100001\",\"945100002\"]},"
        + "\"interstitialAds\":{\"adsIds\":[\"945200001\"]},"
        + "\"rewardedVideoAds\":{\"adsIds\":[\"945300001\"]},"
        + "\"nativeAds\":{\"adsIds\":[\"945400001\"]}}]}";

    @Test
    public void play() throws Exception {
        // The application started before this method: print what it logged, then log as it goes.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Prints what was logged before this method started, since the stream below only
            // covers later lines.
            System.out.println(item.tag + ": " + item.msg);
        }
        // From here on Robolectric echoes each log line to standard output as it is written.
        ShadowLog.stream = System.out;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without GET_META_DATA the returned metaData is null, and getString below would throw.
        ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        // split takes a regular expression, so the pipe is escaped; an unescaped "|" would match
        // the empty string and split between every character.
        for (String entry : appInfo.metaData.getString(IEntry.ROFL_ENTRY).split("\\|")) {
            ((IEntry) Class.forName(entry).newInstance()).onActivityCreate(activity, false);
        }

        AdsHelper adsHelper = new AdsHelper();
        // The listener prints each dismissal message, so the interstitial and the rewarded video
        // each show up here on closing.
        adsHelper.setActivity(activity, adsKey -> System.out.println("game: ad dismissed " + adsKey));
        // Unlike AdsHelperTest, INIT is sent with the key here.
        adsHelper.sendStringMessage(AdsHelper.INIT, KEY, ADS);
        idle(1);
        adsHelper.sendIntMessage(AdsHelper.SHOW_BANNER, KEY, 0);
        idle(1);
        System.out.println("game: isBannerAdShown " + adsHelper.isBannerAdShown());
        System.out.println("game: isInterstitialAdReady " + adsHelper.isInterstitialAdReady(KEY, 0));
        System.out.println("game: isRewardedVideoAdReady " + adsHelper.isRewardedVideoAdReady(KEY, 0));
        adsHelper.sendIntMessage(AdsHelper.SHOW_INTERSTITIAL, KEY, 0);
        // 20 s lets the interstitial show and close before the rewarded video is asked for.
        idle(20);
        adsHelper.sendIntMessage(AdsHelper.SHOW_REWARDEDVIDEO, KEY, 0);
        idle(20);
        adsHelper.sendIntMessage(AdsHelper.HIDE_BANNER, KEY, 0);
        idle(1);
        System.out.println("game: isBannerAdShown " + adsHelper.isBannerAdShown());

        Analytics analytics = new Analytics();
        // A separate Analytics instance started on the activity's application, like the ones the
        // tests create.
        analytics.onApplicationCreate(activity.getApplication(), false);
        analytics.onMissionBegin("level-1");
        analytics.onMissionComplete("level-1");
        analytics.onMissionBegin("level-2");
        analytics.onMissionFail("level-2", "timeout");
        // Here the price is the string "30", where AnalyticsTest sends the number 30.
        analytics.onCustomEvent("shop", "{\"eventData\":[{\"key\":\"item\",\"value\":\"sword\"},{\"key\":\"price\",\"value\":\"30\"}]}");
        System.out.println("game: player id " + analytics.getPlayerId());
    }

    private static void idle(int seconds) {
        // Moves the main looper by whole seconds in one call. The choreographer is not paused
        // here, as it is in AdsHelperTest.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }
}
