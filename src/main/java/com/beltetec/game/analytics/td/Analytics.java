/*
 * Forwards game analytics calls to the TalkingData game SDK. Mission begin, complete and fail
 * calls go straight to TDGAMission. Custom events arrive as a JSON string and are flattened into a
 * key/value map before TalkingDataGA.onEvent. onApplicationCreate initializes the SDK from
 * manifest meta-data and registers the device id as an anonymous profile, so it must run before
 * getPlayerId returns anything but null.
 */
package com.beltetec.game.analytics.td;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.beltetec.game.common.IAnalytics;
import com.beltetec.game.common.IEntry;
import com.beltetec.game.common.ROFLUtils;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Analytics implements IAnalytics, IEntry {
    /**
     * Stays null until onApplicationCreate succeeds; it then holds the SDK device id, which
     * doubles as the profile id.
     */
    private String playerId = null;

    @Override
    public void onMissionBegin(String missionId) {
        TDGAMission.onBegin(missionId);
    }

    @Override
    public void onMissionComplete(String missionId) {
        TDGAMission.onCompleted(missionId);
    }

    @Override
    public void onMissionFail(String missionId, String cause) {
        TDGAMission.onFailed(missionId, cause);
    }

    @Override
    public void onCustomEvent(String eventId, String data) {
        try {
            HashMap<String, Object> eventData = new HashMap<>();
            // Expected shape: {"eventData":[{"key":"level","value":"3"}]} yields the map
            // level→"3"; values are always stored as strings, and a repeated key keeps its last
            // value.
            JSONObject jsonObject = new JSONObject(data);
            JSONArray arrayValue = jsonObject.optJSONArray("eventData");
            for (int i = 0; i < arrayValue.length(); i++) {
                JSONObject object =  arrayValue.getJSONObject(i);
                eventData.put(object.optString("key"), object.optString("value"));
            }
            // Any exception above, such as invalid JSON or no eventData array, ends the method
            // without sending the event.
            TalkingDataGA.onEvent(eventId, eventData);
        } catch (Exception e){
        }
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }

    @Override
    public void onApplicationCreate(Context context, boolean debug) {
        try {
            // The app id and channel come from the manifest meta-data keys
            // "beltetec.analytics-appid" and "beltetec.user-channel".
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null and the resulting exception is
            // only logged, leaving playerId null.
            TalkingDataGA.init(context, applicationInfo.metaData.getString("beltetec.analytics-appid"), applicationInfo.metaData.getString("beltetec.user-channel"));
            playerId = TalkingDataGA.getDeviceId(context);
            TDGAProfile.setProfile(playerId).setProfileType(TDGAProfile.ProfileType.ANONYMOUS);
        }catch (Exception e){
            ROFLUtils.errorLog("error in GDTEntry, " + e.toString());
        }
    }

    /**
     * Left empty because all SDK setup happens at application creation.
     */
    @Override
    public void onActivityCreate(Activity activity, boolean debug) {

    }


}
