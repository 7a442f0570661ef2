/*
 * Loads and shows a rewarded video ad with a fixed slot built once in initAds. This class handles
 * the load callbacks. An anonymous listener, attached to each loaded ad, records the reward
 * verdict in isRewarded, and on close it drops the ad, starts the next load and sends the
 * base-class message. isReady turns true only when the video is cached.
 */
package com.beltetec.game.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.beltetec.game.common.AdsBase;
import com.beltetec.game.common.ROFLUtils;

public class TTRewardVideo extends AdsBase implements TTAdNative.RewardVideoAdListener {
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private AdSlot adSlot;

    @Override
    protected void initAds() {        
        this.mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.mActivity);
        // The slot, including the reward name, amount and user id, is fixed for every reload.
        this.adSlot = new AdSlot.Builder()
            .setCodeId(this.mAdid)
            .setSupportDeepLink(true)
            .setAdCount(2)
            .setExpressViewAcceptedSize(500, 500)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(3)  //奖励的数量
            .setUserID("user123")
            .setOrientation(2)
            .setMediaExtra("media_extra")
            .build();
        this.loadAds();
    }

    @Override
    protected void loadAds() {
        // isRewarded is not reset here, so it keeps its last verdict until the next
        // onRewardVerify.
        this.isReady = false;
        this.isClicked = false;
        this.mTTAdNative.loadRewardVideoAd(this.adSlot, this);
    }

    @Override
    protected void showAds() {
        // Nothing is shown until an ad has loaded. isReady is not checked.
        if (null != this.mttRewardVideoAd) {
            this.mttRewardVideoAd.showRewardVideoAd(this.mActivity);
        }
    }

    @Override
    public void onError(int code, String message) {
        // A load error is only logged. isReady stays false and no retry is made here.
        ROFLUtils.errorLog("TTRewardVideo.onError..." + code + ", " + message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        ROFLUtils.debugLog("TTRewardVideo.onRewardVideoAdLoad...");
        this.mttRewardVideoAd = ad;
        // A fresh listener is attached to each loaded ad.
        this.mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                ROFLUtils.debugLog("TTRewardVideo.onAdShow...");
            }

            @Override
            public void onAdVideoBarClick() {
                ROFLUtils.debugLog("TTRewardVideo.onAdVideoBarClick...");
            }

            @Override
            public void onAdClose() {
                ROFLUtils.debugLog("TTRewardVideo.onAdClose...");
                // The order matters: loadAds resets isReady and isClicked before sendMessage runs,
                // so the message sees both as false, while isRewarded still holds this ad's
                // verdict.
                TTRewardVideo.this.mttRewardVideoAd = null;
                TTRewardVideo.this.loadAds();
                TTRewardVideo.this.sendMessage();
            }

            @Override
            public void onVideoComplete() {
                ROFLUtils.debugLog("TTRewardVideo.onVideoComplete...");
            }

            @Override
            public void onVideoError() {
                ROFLUtils.debugLog("TTRewardVideo.onVideoError...");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                ROFLUtils.debugLog("TTRewardVideo.onRewardVerify..." + rewardVerify);
                // The SDK's verdict is copied as given, including false.
                TTRewardVideo.this.isRewarded = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {
                ROFLUtils.debugLog("TTRewardVideo.onSkippedVideo...");
            }
        });
    }

    @Override
    public void onRewardVideoCached() {
        ROFLUtils.debugLog("TTRewardVideo.onRewardVideoCached...");
        // Readiness is signalled only once the video is cached, not when the ad object first
        // arrives.
        this.isReady = true;
    }

    @Override
    protected void hideAds() {}

    /**
     * Nothing is released, so the ad and native references stay held.
     */
    @Override
    protected void destroyAds() {}
}
