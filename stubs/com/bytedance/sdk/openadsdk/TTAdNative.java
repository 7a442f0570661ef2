/*
 * Stand-in for the ad network SDK's ad loader. Every load answers later on the main looper, as the
 * SDK's do: an error while the SDK is not started, else the slot's ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class TTAdNative {
    private static final int ERROR_NOT_INITIALISED = 4000;

    private final Context mContext;

    TTAdNative(Context context) {
        this.mContext = context;
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * Logs the request; while the SDK is not started, the request fails.
     */
    private boolean started(String call, AdSlot slot, BiConsumer<Integer, String> onError) {
        Log.i(TTAdSdk.TAG, call + " " + slot);
        if (!TTAdSdk.isInitialised()) {
            main().post(() -> onError.accept(ERROR_NOT_INITIALISED, "sdk not initialised"));
            return false;
        }
        return true;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (!this.started("loadBannerExpressAd", slot, listener::onError)) {
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        // Builds adCount ads locally at once and answers on the next main-looper turn. The SDK
        // instead requests ads from its servers, so its answer comes after a network round trip
        // and can be an error even once started.
        for (int i = 0; i < slot.getAdCount(); i++) {
            ads.add(new TTNativeExpressAd(this.mContext, slot, i));
        }
        main().post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!this.started("loadFullScreenVideoAd", slot, listener::onError)) {
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
        main().post(() -> listener.onFullScreenVideoAdLoad(ad));
        main().post(listener::onFullScreenVideoCached);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!this.started("loadRewardVideoAd", slot, listener::onError)) {
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(slot);
        main().post(() -> listener.onRewardVideoAdLoad(ad));
        main().post(listener::onRewardVideoCached);
    }
}
