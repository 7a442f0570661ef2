/*
 * Stand-in for the ad network SDK's full-screen video ad, played by VideoPlayback.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Always plays to the end; unlike the SDK, it never reports a skip through onSkippedVideo.
 */
public class TTFullScreenVideoAd {
    private final AdSlot mSlot;
    private FullScreenVideoAdInteractionListener mListener;

    TTFullScreenVideoAd(AdSlot slot) {
        this.mSlot = slot;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        VideoPlayback.play(activity, this.mSlot, () -> this.mListener.onAdShow(), () -> this.mListener.onAdVideoBarClick(), () -> {
            this.mListener.onVideoComplete();
            this.mListener.onAdClose();
        });
    }
}
