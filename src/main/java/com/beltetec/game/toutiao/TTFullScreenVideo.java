/*
 * Loads and shows a full-screen video ad, acting as both the SDK's load listener and the ad's
 * interaction listener. initAds builds the slot once and starts the first load. isReady turns true
 * only when the video is cached, a bar click sets isClicked, and closing the ad sends the
 * base-class message, drops the ad and loads the next one.
 */
package com.beltetec.game.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.beltetec.game.common.AdsBase;
import com.beltetec.game.common.ROFLUtils;

public class TTFullScreenVideo extends AdsBase implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mTTFullVideoAd;
    private AdSlot adSlot;

    @Override
    protected void initAds() {
        this.mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.mActivity);
        // The slot is built once and reused for every reload.
        this.adSlot = new AdSlot.Builder()
            .setCodeId(this.mAdid)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(1)
            .build();
        this.loadAds();
    }

    @Override
    protected void loadAds() {
        // The flags are cleared before each request so that a new ad never starts out marked ready
        // or clicked.
        this.isReady = false;
        this.isClicked = false;
        // This needs initAds to have run, since it uses mTTAdNative.
        this.mTTAdNative.loadFullScreenVideoAd(this.adSlot, this);
    }

    @Override
    protected void showAds() {
        // showAds does not check isReady. It only needs an ad object to have arrived.
        if (null != this.mTTFullVideoAd) {
            this.mTTFullVideoAd.showFullScreenVideoAd(this.mActivity);
        }
    }

    @Override
    protected void hideAds() {}

    @Override
    protected void destroyAds() {
        if (null != this.mTTAdNative) {
            // Only the references are dropped. A later loadAds would need initAds to run again
            // first.
            this.mTTAdNative = null;
        }
        if (null != this.mTTFullVideoAd) {
            this.mTTFullVideoAd = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        // A load error is only logged. isReady stays false and no retry is made here.
        ROFLUtils.errorLog("TTFullScreenVideo.onError..." + code + ", " + message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        ROFLUtils.debugLog("TTFullScreenVideo.onFullScreenVideoAdLoad...");
        // The ad is kept as soon as it loads, but readiness waits for onFullScreenVideoCached.
        this.mTTFullVideoAd = ad;
        this.mTTFullVideoAd.setFullScreenVideoAdInteractionListener(this);
    }

    @Override
    public void onFullScreenVideoCached() {
        ROFLUtils.debugLog("TTFullScreenVideo.onFullScreenVideoCached...");
        this.isReady = true;
    }

    @Override
    public void onAdShow() {
        ROFLUtils.debugLog("TTFullScreenVideo.onAdShow...");
    }

    @Override
    public void onAdVideoBarClick() {
        ROFLUtils.debugLog("TTFullScreenVideo.onAdVideoBarClick...");
        this.isClicked = true;
    }

    @Override
    public void onAdClose() {
        ROFLUtils.debugLog("TTFullScreenVideo.onAdClose...");
        // The message goes out before loadAds resets the flags, so isClicked still holds the value
        // for the ad that just closed.
        this.sendMessage();
        this.mTTFullVideoAd = null;
        this.loadAds();
    }

    @Override
    public void onVideoComplete() {
        ROFLUtils.debugLog("TTFullScreenVideo.onVideoComplete...");
    }

    @Override
    public void onSkippedVideo() {
        ROFLUtils.debugLog("TTFullScreenVideo.onSkippedVideo...");
    }
}
