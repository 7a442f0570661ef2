/*
 * Stand-in for the ad network SDK's rewarded video ad, played by VideoPlayback; a video watched to
 * the end verifies the slot's reward.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Reward is always verified when the video ends, and onVideoError is never called; the SDK's
 * verification can fail.
 */
public class TTRewardVideoAd {
    private final AdSlot mSlot;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(AdSlot slot) {
        this.mSlot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        VideoPlayback.play(activity, this.mSlot, () -> this.mListener.onAdShow(), () -> this.mListener.onAdVideoBarClick(), () -> {
            this.mListener.onVideoComplete();
            this.mListener.onRewardVerify(true, this.mSlot.getRewardAmount(), this.mSlot.getRewardName(), 0, "");
            this.mListener.onAdClose();
        });
    }
}
