package com.beltetec.game.common;

import android.app.Activity;

import org.json.JSONObject;

/**
 * One ad of one network for one ad id; AdsHelper creates it from the class named in the manifest
 * and drives it through the abstract calls.
 */
public abstract class AdsBase {
    protected Activity mActivity;
    protected AdsHelper.AdsHelperListener mListener;
    protected String mAnnouncer;
    protected String mAdid;

    /**
     * These flags go into every dismissal message; subclasses set them.
     */
    protected boolean isReady = false;
    protected boolean isClicked = false;
    protected boolean isRewarded = false;

    /**
     * The fields are set before initAds(), so the subclass can use them there.
     */
    public void initAds(Activity activity, AdsHelper.AdsHelperListener listener, String announcer, String adid) {
        this.mActivity = activity;
        this.mListener = listener;
        this.mAnnouncer = announcer;
        this.mAdid = adid;
        this.initAds();
    }

    protected abstract void initAds();

    protected abstract void loadAds();

    protected abstract void showAds();

    protected abstract void hideAds();

    protected abstract void destroyAds();

    public boolean isReady() {
        return this.isReady;
    }

    public boolean isShown() {
        // Ads that put no view up keep this false.
        return false;
    }

    /**
     * Tells the listener that this ad was dismissed, with the flags as they stand now.
     */
    protected void sendMessage() {
        // Any failure, a null listener included, is logged rather than thrown to the caller.
        try {
            JSONObject message = new JSONObject();
            message.put("adid", this.mAdid);
            message.put("announcer", this.mAnnouncer);
            message.put("isReady", this.isReady);
            message.put("isClicked", this.isClicked);
            message.put("isRewarded", this.isRewarded);
            this.mListener.onAdsDismissed(message.toString());
        } catch (Exception e) {
            ROFLUtils.errorLog("AdsBase.sendMessage error, " + e.toString());
        }
    }
}
