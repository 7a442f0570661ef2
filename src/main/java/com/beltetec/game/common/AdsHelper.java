/*
 * Runs ad operations through a Handler. Callers post codes with sendStringMessage or
 * sendIntMessage, and handleMessage dispatches them to init, refresh, show, hide and destroy.
 * initAds turns a JSON config into one AdsWrapper per network key, each holding four Ads lists
 * (banner, interstitial, rewarded video, native) whose AdsBase objects are built by reflection
 * from class names in manifest meta-data. setActivity must be called first, since handleMessage
 * and the dp/px helpers read the activity through mActivity. Show, hide and readiness calls pick
 * one ad from a list by position, falling back to index 0 when the position is past the end.
 */
package com.beltetec.game.common;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsHelper extends Handler {
    public static final String ROFL_ADS_CLASS = "beltetec.ads-helper"; //融合类的名字
    public static final String ROFL_REQUEST_PERMISSION = "beltetec.request-permission";
    /**
     * The four ad class-name keys get "." plus the network key appended when AdsWrapper looks them
     * up, e.g. "beltetec.ads-banner.abc".
     */
    public static final String ROFL_ADS_BANER = "beltetec.ads-banner"; //横幅广告的类名
    public static final String ROFL_ADS_INTERSTITIAL = "beltetec.ads-interstitial"; //插屏广告的类名
    public static final String ROFL_ADS_REWARDEDVIDEO = "beltetec.ads-rewardedVideo"; //激励视频广告的类名
    public static final String ROFL_ADS_NATIVE = "beltetec.ads-native"; //原生广告的类名

    /**
     * Values for msg.what; handleMessage ignores any code not listed here.
     */
    public static final int INIT = 100; // 初始化广告
    public static final int SHOW_BANNER = 201; // 显示横幅广告
    public static final int HIDE_BANNER = 202; // 隐藏横幅广告
    public static final int SHOW_INTERSTITIAL = 301; // 显示插屏广告
    public static final int SHOW_REWARDEDVIDEO = 400; // 显示激励视窗广告
    public static final int REFRESH = 600; // 重置广告环境

    public static final int SHOW_NATIVE = 500; // 显示原生广告
    public static final int HIDE_NATIVE = 501; // 隐藏原生广告

    public static final int DESTROY = 999999;

    /**
     * Bundle keys: BODY carries the JSON config for INIT/REFRESH, KEY the network key, INDEX the
     * ad position.
     */
    static final String STRING_MESSAGE_KEY = "BODY";
    static final String INT_MESSAGE_KEY = "INDEX";
    static final String ADS_MESSAGE_KEY = "KEY";
    /**
     * Keyed by network key; if the config repeats a key, the later wrapper takes the map slot.
     */
    protected Map<String, AdsWrapper> adsWrappers = new HashMap<>();

    /**
     * Weak, so the handler does not keep the activity alive; once it is collected, handleMessage
     * drops every message.
     */
    protected WeakReference<Activity> mActivity;
    /**
     * Handed to each AdsBase at creation so ads can report a dismissal by key.
     */
    protected AdsHelperListener mListener;

    public interface AdsHelperListener {
        void onAdsDismissed(String adsKey);
    }

    public void setActivity(Activity activity, AdsHelperListener listener) {
        mActivity = new WeakReference<>(activity);
        mListener = listener;

        // Must follow the assignment above, because px2dip reads the density through mActivity;
        // e.g. 1080 px at density 3.0 stores 360 dp.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        heightDp = px2dip(dm.heightPixels);
        widthDp = px2dip(dm.widthPixels);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = mActivity.get();
        if (activity == null) {
            ROFLUtils.errorLog("AdsHelper.handleMessage, activity is null.");
            return;
        }
        switch (msg.what) {
            case INIT:
                initAds(msg.getData().getString(STRING_MESSAGE_KEY));
                break;
            case REFRESH:
                refresh(msg.getData().getString(STRING_MESSAGE_KEY));
                break;
            case SHOW_BANNER:
                // Show/hide codes read KEY and INDEX, matching sendIntMessage; an absent INDEX
                // reads as 0.
                showBannerAd(msg.getData().getString(ADS_MESSAGE_KEY), msg.getData().getInt(INT_MESSAGE_KEY));
                break;
            case HIDE_NATIVE:
                hideNativeAd(msg.getData().getString(ADS_MESSAGE_KEY), msg.getData().getInt(INT_MESSAGE_KEY));
                break;
            case SHOW_NATIVE:
                showNativeAd(msg.getData().getString(ADS_MESSAGE_KEY), msg.getData().getInt(INT_MESSAGE_KEY));
                break;
            // Takes no key or index: it hides every banner of every network.
            case HIDE_BANNER:
                hideBannerAd();
                break;
            case SHOW_INTERSTITIAL:
                showInterstitialAd(msg.getData().getString(ADS_MESSAGE_KEY), msg.getData().getInt(INT_MESSAGE_KEY));
                break;
            case SHOW_REWARDEDVIDEO:
                showRewardedVideoAd(msg.getData().getString(ADS_MESSAGE_KEY), msg.getData().getInt(INT_MESSAGE_KEY));
                break;
            case DESTROY:
                destroy();
                break;
            default:
                break;
        }
    }

    protected void initAds(String message) {
        // Catches only a missing setActivity call; a collected activity fails inside the try below
        // and is just logged.
        if (mActivity == null) {
            ROFLUtils.errorLog("initAds in AdsHelper, mActivity is null.");
            return;
        }
        try {
            ApplicationInfo applicationInfo = mActivity.get().getPackageManager().getApplicationInfo(mActivity.get().getPackageName(), PackageManager.GET_META_DATA);

            // Expected shape:
            // {"adsDatas":[{"key":..,"appid":..,"bannerAds":{"adsIds":[..]},...}]}.
            JSONObject jsonObject = new JSONObject(message);
            JSONArray arrayValue = jsonObject.optJSONArray("adsDatas");

            // An exception in one entry ends the loop; wrappers already added stay, later ones are
            // skipped.
            for (int i = 0; i < arrayValue.length(); i++) {
                AdsWrapper adsWrapper = new AdsWrapper(applicationInfo, arrayValue.getJSONObject(i));
                ROFLUtils.debugLog("adsWrapper.getKey() is " + adsWrapper.getKey());
                adsWrappers.put(adsWrapper.getKey(), adsWrapper);
            }

        } catch (Exception e) {
            ROFLUtils.errorLog("error initAds in AdsHelper, message is " + e.toString());
        }
    }

    private void refresh(String message) {
        // Destroying first means the new config fully replaces the old wrappers instead of merging
        // with them.
        destroy();
        initAds(message);
    }

    private void destroy() {
        for (AdsWrapper adsWrapper : adsWrappers.values()) {
            adsWrapper.destroy();
        }
        // Cleared only after every wrapper has destroyed its ads, so nothing stays reachable
        // through the map.
        adsWrappers.clear();
    }

    private void showBannerAd(String key, int position) {
        AdsWrapper adsWrapper = adsWrappers.get(key);
        if (adsWrapper != null) {
            showAds(adsWrapper.getBannerAds().getList(), position);
        }
    }

    private void hideBannerAd() {
        for (AdsWrapper adsWrapper : adsWrappers.values()) {
            for (AdsBase ad : adsWrapper.getBannerAds().getList()) {
                ad.hideAds();
            }
        }
    }

    /**
     * Called directly, not by message; true as soon as any banner of any network reports shown.
     */
    public boolean isBannerAdShown() {
        for (AdsWrapper adsWrapper : adsWrappers.values()) {
            for (AdsBase ad : adsWrapper.getBannerAds().getList()) {
                if (ad.isShown()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void hideBannerAd(String key, int position) {
        AdsWrapper adsWrapper = adsWrappers.get(key);
        if (adsWrapper != null) {
            hideAds(adsWrapper.getBannerAds().getList(), position);
        }
    }

    private void showNativeAd(String key, int position) {
        AdsWrapper adsWrapper = adsWrappers.get(key);
        if (adsWrapper != null) {
            showAds(adsWrapper.getNativeAds().getList(), position);
        }
    }

    private void hideNativeAd(String key, int position) {
        AdsWrapper adsWrapper = adsWrappers.get(key);
        if (adsWrapper != null) {
            hideAds(adsWrapper.getNativeAds().getList(), position);
        }
    }

    /**
     * False for an unknown key or an empty interstitial list.
     */
    public boolean isInterstitialAdReady(String key, int position) {
        AdsWrapper adsWrapper = adsWrappers.get(key);
        return adsWrapper != null && isReady(adsWrapper.getInterstitialAds().getList(), position);
    }

    private void showInterstitialAd(String key, int position) {
        AdsWrapper adsWrapper = adsWrappers.get(key);
        if (adsWrapper != null) {
            showAds(adsWrapper.getInterstitialAds().getList(), position);
        }
    }

    public boolean isRewardedVideoAdReady(String key, int position) {
        AdsWrapper adsWrapper = adsWrappers.get(key);
        return adsWrapper != null && isReady(adsWrapper.getRewardedVideoAds().getList(), position);
    }

    private void showRewardedVideoAd(String key, int position) {
        AdsWrapper adsWrapper = adsWrappers.get(key);
        if (adsWrapper != null) {
            showAds(adsWrapper.getRewardedVideoAds().getList(), position);
        }
    }

    /**
     * Position selection: with two ads, position 1 uses index 1 and position 5 falls back to index
     * 0.
     */
    private boolean isReady(List<AdsBase> ads, int position) {
        if (ads != null && !ads.isEmpty()) {
            int index = (position >= ads.size()) ? 0 : position;
            return ads.get(index).isReady();
        } else {
            return false;
        }
    }

    private void showAds(List<AdsBase> ads, int position) {
        if (ads != null && !ads.isEmpty()) {
            int index = (position >= ads.size()) ? 0 : position;
            ads.get(index).showAds();
        }
    }

    private void hideAds(List<AdsBase> ads, int position) {
        if (ads != null && !ads.isEmpty()) {
            int index = (position >= ads.size()) ? 0 : position;
            ads.get(index).hideAds();
        }
    }

    protected int dip2px(float dpValue) {
        float scale = mActivity.get().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 → 28.
        return (int) (dpValue * scale + 0.5f);
    }

    protected int px2dip(float pxValue) {
        float scale = mActivity.get().getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 1080 px at density 3.0 gives 360 + 0.5 → 360.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Static, so the latest setActivity on any instance sets the size seen by every caller of
     * getWidthDp/getHeightDp.
     */
    protected static int widthDp;
    protected static int heightDp;

    public static int getWidthDp() {
        return widthDp;
    }

    public static int getHeightDp() {
        return heightDp;
    }

    /**
     * Holds one ad object per ad-unit id: each id string gets a fresh instance of the reflected
     * class, initialized with the activity, listener, network appid and that id.
     */
    class Ads {
        private final List<AdsBase> list = new ArrayList<>();

        public Ads(JSONArray arrayValue, String announcer, String className) throws Exception {
            // No id array or no class name in meta-data leaves the list empty, which isReady
            // reports as not ready and show/hide treat as a no-op.
            if (arrayValue == null || className == null) {
                return;
            }
            for (int i = 0; i < arrayValue.length(); i++) {
                try {
                    // A class that cannot be found skips that id; other reflection or init
                    // exceptions propagate up to initAds.
                    Class<?> adsClass = Class.forName(className);
                    if (adsClass != null) {
                        AdsBase adsBase = (AdsBase) adsClass.newInstance();
                        adsBase.initAds(mActivity.get(), mListener, announcer, arrayValue.getString(i));
                        list.add(adsBase);
                    }
                } catch (ClassNotFoundException e) {
                    continue;
                }
            }
        }

        public List<AdsBase> getList() {
            return list;
        }

        public void destroy() {
            for (AdsBase adsBase : list) {
                adsBase.destroyAds();
            }
            // Cleared after each ad's destroyAds so a later destroy call finds nothing to release
            // twice.
            list.clear();
        }
    }

    /**
     * Groups the four ad kinds for one network key; each kind's class name is read from meta-data
     * such as "beltetec.ads-banner." + key.
     */
    class AdsWrapper {
        private final String key;
        private final Ads bannerAds;
        private final Ads nativeAds;
        private final Ads interstitialAds;
        private final Ads rewardedVideoAds;

        public AdsWrapper(ApplicationInfo applicationInfo, JSONObject wrapper) throws Exception {
            key = wrapper.optString("key");
            // The network's appid is passed to every ad in this wrapper as the announcer argument.
            String announcer = wrapper.optString("appid");

            JSONObject bannerAdsInfo = wrapper.optJSONObject("bannerAds");
            // An ad kind absent from the config gives null ids and so an empty Ads, never a null
            // field, which is why the getters need no null checks.
            JSONArray adsIds = bannerAdsInfo == null ? null : bannerAdsInfo.optJSONArray("adsIds");
            bannerAds = new Ads(adsIds, announcer, applicationInfo.metaData.getString(ROFL_ADS_BANER + "." + key));

            JSONObject interstitialAdsInfo = wrapper.optJSONObject("interstitialAds");
            adsIds = interstitialAdsInfo == null ? null : interstitialAdsInfo.optJSONArray("adsIds");
            interstitialAds = new Ads(adsIds, announcer, applicationInfo.metaData.getString(ROFL_ADS_INTERSTITIAL + "." + key));

            JSONObject rewardedVideoAdsInfo = wrapper.optJSONObject("rewardedVideoAds");
            adsIds = rewardedVideoAdsInfo == null ? null : rewardedVideoAdsInfo.optJSONArray("adsIds");
            rewardedVideoAds = new Ads(adsIds, announcer, applicationInfo.metaData.getString(ROFL_ADS_REWARDEDVIDEO + "." + key));

            JSONObject nativeAdsInfo = wrapper.optJSONObject("nativeAds");
            adsIds = nativeAdsInfo == null ? null : nativeAdsInfo.optJSONArray("adsIds");
            nativeAds = new Ads(adsIds, announcer, applicationInfo.metaData.getString(ROFL_ADS_NATIVE + "." + key));
        }

        public String getKey() {
            return key;
        }

        public Ads getBannerAds() {
            return bannerAds;
        }

        public Ads getInterstitialAds() {
            return interstitialAds;
        }

        public Ads getRewardedVideoAds() {
            return rewardedVideoAds;
        }

        public Ads getNativeAds() {
            return nativeAds;
        }

        /**
         * Each Ads destroys its own instances and empties its list.
         */
        public void destroy() {
            bannerAds.destroy();
            interstitialAds.destroy();
            rewardedVideoAds.destroy();
            nativeAds.destroy();
        }

    }

    /**
     * 发送json信息给handler
     *
     * @param type
     */
    public void sendStringMessage(int type, String key, String message) {
        // The key is stored too, although INIT and REFRESH read only BODY.
        Bundle bundle = new Bundle();
        bundle.putString(ADS_MESSAGE_KEY, key);
        bundle.putString(STRING_MESSAGE_KEY, message);
        Message msg = new Message();
        msg.what = type;
        msg.setData(bundle);
        // Queues the message; handleMessage runs it later on the handler's looper, not within this
        // call.
        sendMessage(msg);
    }

    /**
     * 发送int信息给handler
     *
     * @param type
     */
    public void sendIntMessage(int type, String key, int index) {
        // Used for show/hide codes, which read KEY and INDEX from this bundle.
        Bundle bundle = new Bundle();
        bundle.putString(ADS_MESSAGE_KEY, key);
        bundle.putInt(INT_MESSAGE_KEY, index);
        Message msg = new Message();
        msg.what = type;
        msg.setData(bundle);
        sendMessage(msg);
    }
}
