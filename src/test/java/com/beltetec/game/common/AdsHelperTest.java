/*
 * setUp builds an activity and registers a listener that parses every dismissal into dismissed. It
 * then sends INIT and idles, so each test starts with loaded ads. Time moves only through idle, in
 * 100 ms steps with the choreographer paused, so posted callbacks and animation frames advance
 * together and a banner's display period really passes. Results are read from the content views'
 * descriptions, the helper's ready and shown checks, and the parsed dismissal messages.
 */
package com.beltetec.game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives AdsHelper with messages as the game does, over the manifest's ad classes and the ad SDK
 * stand-in, and reads the views in the activity and the listener's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {
    /**
     * The network key whose ids the tests expect to see on screen.
     */
    private static final String KEY = "toutiao";
    /**
     * Clock step in milliseconds, used both as the frame delay and by idle. For example, idle(1)
     * runs 10 steps.
     */
    private static final int STEP = 100;
    /**
     * Two networks. toutiao has two banner ids, two interstitial ids, one rewarded id and one
     * native id. other has an empty rewarded list and a nativeAds object with no adsIds.
     */
    private static final String ADS = "{\"adsDatas\":[{\"key\":\"toutiao\",\"appid\":\"5001121\","
        + "\"bannerAds\":{\"adsIds\":[\"b1\",\"b2\"]},\"interstitialAds\":{\"adsIds\":[\"i1\",\"i2\"]},"
        + "\"rewardedVideoAds\":{\"adsIds\":[\"r1\"]},\"nativeAds\":{\"adsIds\":[\"n1\"]}},"
        + "{\"key\":\"other\",\"appid\":\"1\",\"bannerAds\":{\"adsIds\":[\"o1\"]},\"interstitialAds\":{\"adsIds\":[\"o2\"]},"
        + "\"rewardedVideoAds\":{\"adsIds\":[]},\"nativeAds\":{}}]}";

    private Activity activity;
    private AdsHelper adsHelper;
    /**
     * Each onAdsDismissed message parsed as JSON, in the order it arrived.
     */
    private final List<JSONObject> dismissed = new ArrayList<>();

    @Before
    public void setUp() {
        // One frame a step of the clock, so a banner's display period takes its time.
        ShadowChoreographer.setPaused(true);
        // Frames are due only every STEP ms, so animations advance with the idled clock and not in
        // one jump.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(STEP));
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
        this.adsHelper = new AdsHelper();
        // A message that is not JSON fails the test through AssertionError rather than being
        // silently dropped.
        this.adsHelper.setActivity(this.activity, message -> {
            try {
                this.dismissed.add(new JSONObject(message));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // INIT is sent with no key; the JSON names each network itself.
        this.adsHelper.sendStringMessage(AdsHelper.INIT, null, ADS);
        // Gives the loads posted during INIT time to answer, so the ads are ready before a test
        // body runs.
        idle(1);
    }

    /** Lets the clock go in steps, so the looper and the frames run on the way. */
    private static void idle(int seconds) {
        // Runs seconds * 1000 / STEP steps. For example, idle(27) makes 270 steps of 100 ms, each
        // running what has come due.
        for (int i = 0; i < seconds * 1000 / STEP; i++) {
            ShadowLooper.idleMainLooper(STEP, TimeUnit.MILLISECONDS);
        }
    }

    private void send(int what, int index) {
        // Every send is followed by one idled second, and the timings in the rotation test count
        // it.
        this.adsHelper.sendIntMessage(what, KEY, index);
        idle(1);
    }

    /** The views on the activity's content, by the description the ad gave them. */
    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        ViewGroup content = this.activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // String.valueOf turns a view with no description into the text null instead of
            // throwing.
            shown.add(String.valueOf(content.getChildAt(i).getContentDescription()));
        }
        return shown;
    }

    private View shownView(int position) {
        return ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(position);
    }

    @Test
    public void initBuildsOneWrapperPerKeyWithTheManifestClasses() {
        // b1 and b2 give two banner objects under toutiao.
        assertEquals(2, this.adsHelper.adsWrappers.get(KEY).getBannerAds().getList().size());
        assertEquals("TTRewardVideo", this.adsHelper.adsWrappers.get(KEY).getRewardedVideoAds().getList().get(0).getClass().getSimpleName());
        assertTrue(this.adsHelper.isInterstitialAdReady(KEY, 1));
        // "other" has no classes in the meta-data: its lists are empty.
        assertTrue(this.adsHelper.adsWrappers.get("other").getBannerAds().getList().isEmpty());
        assertFalse(this.adsHelper.isInterstitialAdReady("other", 0));
    }

    @Test
    public void refreshReplacesTheAdsAndDestroyReleasesThem() {
        // Only the banner ids change, from b1 and b2 to b3. Index 0 then shows b3, so the old
        // banners are gone.
        this.adsHelper.sendStringMessage(AdsHelper.REFRESH, null, ADS.replace("[\"b1\",\"b2\"]", "[\"b3\"]"));
        idle(1);
        send(AdsHelper.SHOW_BANNER, 0);
        // The part after # is the ad's position in its loaded batch, as b1#1 in the rotation test
        // shows.
        assertEquals(List.of("b3#0"), this.shown());
        this.adsHelper.sendStringMessage(AdsHelper.DESTROY, null, null);
        idle(1);
        // DESTROY must empty adsWrappers and take the banner off the content.
        assertTrue(this.adsHelper.adsWrappers.isEmpty());
        assertEquals(List.of(), this.shown());
    }

    @Test
    public void bannerShowsItsRenderedAdAtTheBottomUntilHidden() {
        // Index 1 picks the second id, b2.
        send(AdsHelper.SHOW_BANNER, 1);
        assertEquals(List.of("b2#0"), this.shown());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) this.shownView(0).getLayoutParams()).gravity);
        assertTrue(this.adsHelper.isBannerAdShown());
        send(AdsHelper.HIDE_BANNER, 0);
        assertEquals(List.of(), this.shown());
        assertFalse(this.adsHelper.isBannerAdShown());
    }

    @Test
    public void bannerRotatesThroughItsBatchUntilHidden() {
        send(AdsHelper.SHOW_BANNER, 0);
        // send already idled 1 s, so at 28 s the first ad is still inside AdsBanner's 30 s display
        // period. By 32 s that period has ended and the next rendered ad, b1#1, is on screen.
        idle(27);
        assertEquals(List.of("b1#0"), this.shown());
        idle(4);
        assertEquals(List.of("b1#1"), this.shown());
        idle(60);
        // After the last of the batch a new batch is loaded and shown from its first ad.
        assertEquals(List.of("b1#0"), this.shown());
        send(AdsHelper.HIDE_BANNER, 0);
        // A full minute after hiding, nothing is back on screen, so the display-period end must
        // not start a new rotation once hidden.
        idle(60);
        assertEquals(List.of(), this.shown());
        assertFalse(this.adsHelper.isBannerAdShown());
    }

    @Test
    public void dislikedBannerStaysHidden() {
        send(AdsHelper.SHOW_BANNER, 0);
        ((ViewGroup) this.shownView(0)).getChildAt(0).performClick();
        assertFalse(this.adsHelper.isBannerAdShown());
        send(AdsHelper.SHOW_BANNER, 0);
        // 40 s is more than one display period, so a rotation that re-added a view would show up
        // here.
        idle(40);
        assertEquals(List.of(), this.shown());
    }

    @Test
    public void indexPastTheEndFallsBackToTheFirstAd() {
        // Index 7 is past both banner ids and must fall back to b1.
        send(AdsHelper.SHOW_BANNER, 7);
        assertEquals(List.of("b1#0"), this.shown());
    }

    @Test
    public void interstitialPlaysAndReportsItsClickWhenClosed() throws Exception {
        // Index 1 picks i2. Interstitial views carry the bare id with no # position.
        send(AdsHelper.SHOW_INTERSTITIAL, 1);
        assertEquals(List.of("i2"), this.shown());
        this.shownView(0).performClick();
        // The interstitial must take itself off within 15 s and send exactly one dismissal.
        idle(15);
        assertEquals(List.of(), this.shown());
        assertEquals(1, this.dismissed.size());
        assertEquals("i2", this.dismissed.get(0).getString("adid"));
        // The announcer field carries the network's appid from ADS, not the key toutiao.
        assertEquals("5001121", this.dismissed.get(0).getString("announcer"));
        assertTrue(this.dismissed.get(0).getBoolean("isClicked"));
        // The next ad is loaded.
        assertTrue(this.adsHelper.isInterstitialAdReady(KEY, 1));
    }

    @Test
    public void rewardedVideoReportsItsRewardWhenClosed() throws Exception {
        assertTrue(this.adsHelper.isRewardedVideoAdReady(KEY, 0));
        // Nothing is dismissed right after showing; the message with isRewarded comes only after
        // the video has run for the next 16 s.
        send(AdsHelper.SHOW_REWARDEDVIDEO, 0);
        assertEquals(List.of(), this.dismissed);
        idle(16);
        assertEquals("r1", this.dismissed.get(0).getString("adid"));
        assertTrue(this.dismissed.get(0).getBoolean("isRewarded"));
        // Ready again right after closing, so a fresh rewarded ad was loaded.
        assertTrue(this.adsHelper.isRewardedVideoAdReady(KEY, 0));
    }

    @Test
    public void nativeAdShowsAndHides() {
        send(AdsHelper.SHOW_NATIVE, 0);
        assertEquals(List.of("n1#0"), this.shown());
        send(AdsHelper.HIDE_NATIVE, 0);
        assertEquals(List.of(), this.shown());
    }

    @Test
    public void keyWithNoWrapperIsNotReadyAndShowsNothing() {
        // No network in ADS is called none, so no wrapper exists for it.
        assertFalse(this.adsHelper.isInterstitialAdReady("none", 0));
        assertFalse(this.adsHelper.isRewardedVideoAdReady("none", 0));
        for (int what : new int[] {AdsHelper.SHOW_NATIVE, AdsHelper.HIDE_NATIVE, AdsHelper.SHOW_INTERSTITIAL, AdsHelper.SHOW_REWARDEDVIDEO}) {
            // All four messages go out before a single idle, and none may add a view or throw.
            this.adsHelper.sendIntMessage(what, "none", 0);
        }
        idle(1);
        assertEquals(List.of(), this.shown());
    }

    @Test
    public void messagesAreDroppedOnceTheActivityIsGone() {
        // Clears the helper's activity reference; the banner message sent after it must add
        // nothing to the content.
        this.adsHelper.mActivity.clear();
        send(AdsHelper.SHOW_BANNER, 0);
        assertEquals(List.of(), this.shown());
    }
}
