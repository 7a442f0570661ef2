/*
 * Shows express banner ads from the ad SDK in batches of up to three, rendering one at a time. A
 * load fills mTTAdList and resets mCurrIndex, and prepareRender renders the ad at that index. Each
 * time a banner's animation ends, its view is detached and the next ad is rendered. When the batch
 * runs out, initAds requests a fresh batch. Once the user picks a dislike reason, showAds stops
 * showing anything.
 */
package com.beltetec.game.toutiao;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.beltetec.game.common.AdsBanner;
import com.beltetec.game.common.AdsHelper;
import com.beltetec.game.common.ROFLUtils;

import java.util.List;

public class TTBannerView extends AdsBanner {
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private TTAdDislike mTTAdDislike;
    /**
     * Holds the current batch; it is replaced only by a non-empty load result.
     */
    private List<TTNativeExpressAd> mTTAdList;
    /**
     * Points into mTTAdList at the ad being rendered or shown.
     */
    private int mCurrIndex = 0;
    /**
     * Nothing in this class clears it, so one dislike blocks banners for the rest of this object's
     * life.
     */
    private boolean mDislike = false;

    @Override
    public void initAds() {
        this.mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.mActivity);
        this.loadAds();
    }

    @Override
    protected void loadAds() {
        // The requested size is 95% of screen width and 10% of screen height, in dp. For example,
        // a 360x640 dp screen gives 342x64.
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(this.mAdid)
            .setSupportDeepLink(true)
            .setAdCount(3)
            .setExpressViewAcceptedSize((int)(AdsHelper.getWidthDp() * 0.95), (int)(AdsHelper.getHeightDp() * 0.1))
            .setImageAcceptedSize(640, 320)
            .build();

        this.mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ROFLUtils.errorLog("load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // On an empty or null result the old batch and index stay as they are, and no
                // retry is made here.
                if (ads == null || ads.size() == 0) {
					return;
				}
                
                // The index is reset so that rendering starts at the first ad of the new batch.
                TTBannerView.this.mTTAdList = ads;
                TTBannerView.this.mCurrIndex = 0;
                TTBannerView.this.prepareRender();
            }
        });
    }

    @Override
    protected void showAds() {
        if (this.mDislike) {
            return;
        }
        super.showAds();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);

        ((ViewGroup)this.mBannerView.getParent()).removeView(this.mBannerView);

        // With a batch of 3, indices 0, 1 and 2 are shown. After the third, the index is 3, which
        // equals the size, so a new batch is loaded.
        this.mCurrIndex++;
        if (this.mCurrIndex < this.mTTAdList.size()) {
            this.prepareRender();
        } else {
            this.initAds();
        }
    }

    private void prepareRender() {
        // Clearing the view keeps the previous banner from being reused. The field is filled again
        // only in onRenderSuccess, so if rendering fails it stays null.
        this.mBannerView = null;
        this.mTTAd = this.mTTAdList.get(this.mCurrIndex);
        this.bindAdListener(this.mTTAd);
        this.mTTAd.render();
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ROFLUtils.debugLog("onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                ROFLUtils.debugLog("onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ROFLUtils.debugLog("onRenderFail " + msg + " code: " + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ROFLUtils.debugLog("onRenderSuccess width: " + width + ", height: " + height);
                // This is the only place the banner view is assigned.
                TTBannerView.this.mBannerView = view;
            }
        }); 

        this.bindDislike(ad, false);
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(this.mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // The banner is hidden before the flag is set, so the hide still goes through the
                // base class.
                TTBannerView.this.hideAds();
                TTBannerView.this.mDislike = true;
            }

            @Override
            public void onCancel() {}

            @Override
            public void onRefuse() {}
        });
    }
}
